/*
 * Validates a 15- or 18-character identity number and reports the outcome as a decoded message
 * string rather than by throwing. checkIdNumber drives the whole path: it turns the input into a
 * 17-character body, checks that body with isValidBody, checks the embedded year, month and day
 * with isValidDate plus calendar and range tests, looks up the first two characters in the table
 * from provinceCodes, and finally recomputes a weighted check character. Each failed stage returns
 * its own message at once, so the checks run in a fixed order and later ones rely on earlier ones
 * having passed. No state is shared between calls.
 */
package app.core.lifecycle.ui;

import app.common.strings.table.table.StringCipher;
import app.common.strings.table.table.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IdCardValidator {

	// Region code prefix (first two digits) mapped to its region name
	public static Hashtable provinceCodes(){
		// A new table is built on every call, so a caller can change the returned map without
		// affecting later lookups; its keys are compared against the first two characters of the
		// 17-character body.
		Hashtable provinceTable = new Hashtable();
		provinceTable.put(StringCipher.decode(new byte[]{}, 213), StringCipher.decode(new byte[]{}, 95));
		provinceTable.put(StringDecoder.decode(new byte[]{}, 241), StringDecoder.decode(new byte[]{}, 1));
		provinceTable.put(StringCipher.decode(new byte[]{}, 192), StringDecoder.decode(new byte[]{}, 241));
		provinceTable.put(StringDecoder.decode(new byte[]{}, 158), StringDecoder.decode(new byte[]{}, 113));
		provinceTable.put(StringDecoder.decode(new byte[]{}, 178), StringCipher.decode(new byte[]{}, 185));
		provinceTable.put(StringDecoder.decode(new byte[]{}, 61), StringDecoder.decode(new byte[]{}, 176));
		provinceTable.put(StringCipher.decode(new byte[]{}, 43), StringDecoder.decode(new byte[]{}, 9));
		provinceTable.put(StringCipher.decode(new byte[]{}, 117), StringDecoder.decode(new byte[]{}, 0));
		provinceTable.put(StringDecoder.decode(new byte[]{}, 75), StringDecoder.decode(new byte[]{}, 75));
		provinceTable.put(StringDecoder.decode(new byte[]{}, 180), StringCipher.decode(new byte[]{}, 148));
		provinceTable.put(StringDecoder.decode(new byte[]{}, 26), StringDecoder.decode(new byte[]{}, 35));
		provinceTable.put(StringCipher.decode(new byte[]{}, 242), StringCipher.decode(new byte[]{}, 124));
		provinceTable.put(StringCipher.decode(new byte[]{}, 133), StringDecoder.decode(new byte[]{}, 108));
		provinceTable.put(StringCipher.decode(new byte[]{}, 77), StringCipher.decode(new byte[]{}, 12));
		provinceTable.put(StringCipher.decode(new byte[]{}, 91), StringDecoder.decode(new byte[]{}, 141)); 
		provinceTable.put(StringDecoder.decode(new byte[]{}, 27), StringDecoder.decode(new byte[]{}, 224));
		provinceTable.put(StringDecoder.decode(new byte[]{}, 208), StringCipher.decode(new byte[]{}, 148));
		provinceTable.put(StringDecoder.decode(new byte[]{}, 6), StringDecoder.decode(new byte[]{}, 81));
		provinceTable.put(StringCipher.decode(new byte[]{}, 176), StringCipher.decode(new byte[]{}, 87));
		provinceTable.put(StringDecoder.decode(new byte[]{}, 243), StringCipher.decode(new byte[]{}, 40));
		provinceTable.put(StringDecoder.decode(new byte[]{}, 117), StringDecoder.decode(new byte[]{}, 55));
		provinceTable.put(StringDecoder.decode(new byte[]{}, 4), StringCipher.decode(new byte[]{}, 7));
		provinceTable.put(StringCipher.decode(new byte[]{}, 185), StringCipher.decode(new byte[]{}, 240));
		provinceTable.put(StringDecoder.decode(new byte[]{}, 59), StringDecoder.decode(new byte[]{}, 64));
		provinceTable.put(StringDecoder.decode(new byte[]{}, 11), StringDecoder.decode(new byte[]{}, 139));
		provinceTable.put(StringCipher.decode(new byte[]{}, 193), StringDecoder.decode(new byte[]{}, 31));
		provinceTable.put(StringCipher.decode(new byte[]{}, 155), StringCipher.decode(new byte[]{}, 105));
		provinceTable.put(StringDecoder.decode(new byte[]{}, 148), StringCipher.decode(new byte[]{}, 53));
		provinceTable.put(StringCipher.decode(new byte[]{}, 246), StringDecoder.decode(new byte[]{}, 112));
		provinceTable.put(StringCipher.decode(new byte[]{}, 156), StringDecoder.decode(new byte[]{}, 253));
		provinceTable.put(StringDecoder.decode(new byte[]{}, 115), StringCipher.decode(new byte[]{}, 178));
		provinceTable.put(StringCipher.decode(new byte[]{}, 166), StringCipher.decode(new byte[]{}, 210));
		provinceTable.put(StringDecoder.decode(new byte[]{}, 146), StringDecoder.decode(new byte[]{}, 220));
		provinceTable.put(StringDecoder.decode(new byte[]{}, 41), StringCipher.decode(new byte[]{}, 69));
		provinceTable.put(StringCipher.decode(new byte[]{}, 6), StringDecoder.decode(new byte[]{}, 72));
		return provinceTable;	
	}
	
	/**
	 * Returns true only if the whole string matches the decoded pattern, because matches() needs a
	 * full match rather than a substring hit; the pattern is compiled again on every call.
	 */
	public static boolean isValidDate(String date) {
		String regx= StringCipher.decode(new byte[]{}, 134);
		Pattern pattern = Pattern.compile(regx);
		Matcher matcher = pattern.matcher(date);
		if (matcher.matches()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Uses the same full-match test as isValidDate with a different decoded pattern; checkIdNumber
	 * calls it on the 17-character body before any substring or digit parsing.
	 */
	public static boolean isValidBody(String idCard) {
		String regx= StringDecoder.decode(new byte[]{}, 161);
		Pattern pattern = Pattern.compile(regx);
		Matcher matcher = pattern.matcher(idCard);
		if (matcher.matches()) {
			return true;
		} else {
			return false;
		}
	}

	// Validates a 15- or 18-character ID number and returns a result message
	public static String checkIdNumber(String idCard) {
		// Eleven entries, one for each possible remainder of a sum modulo 11, so indexing by
		// modValue stays in range for a non-negative sum.
		String[] checkCodes = new String[]{StringDecoder.decode(new byte[]{}, 215),StringCipher.decode(new byte[]{}, 165),StringDecoder.decode(new byte[]{}, 144),StringDecoder.decode(new byte[]{}, 93),StringDecoder.decode(new byte[]{}, 84), StringDecoder.decode(new byte[]{}, 185),StringCipher.decode(new byte[]{}, 139), StringCipher.decode(new byte[]{}, 96),StringDecoder.decode(new byte[]{}, 73),StringCipher.decode(new byte[]{}, 21),StringDecoder.decode(new byte[]{}, 205)};

		// Seventeen entries, each parsed as an integer; weights[i] multiplies the digit at index i
		// of id17.
		String[] weights = new String[]{StringDecoder.decode(new byte[]{}, 229),StringDecoder.decode(new byte[]{}, 31),StringCipher.decode(new byte[]{}, 207),StringDecoder.decode(new byte[]{}, 117),StringDecoder.decode(new byte[]{}, 115),StringCipher.decode(new byte[]{}, 189),StringDecoder.decode(new byte[]{}, 127),StringCipher.decode(new byte[]{}, 53), StringCipher.decode(new byte[]{}, 109), StringCipher.decode(new byte[]{}, 133),StringDecoder.decode(new byte[]{}, 243),StringCipher.decode(new byte[]{}, 143),StringDecoder.decode(new byte[]{}, 45),StringDecoder.decode(new byte[]{}, 102),StringDecoder.decode(new byte[]{}, 213),StringCipher.decode(new byte[]{}, 231),StringDecoder.decode(new byte[]{}, 201)};

		// Any exception raised inside is printed, and control then reaches the final return. This
		// includes a null idCard, a non-digit reaching Integer.parseInt, or a ParseException from
		// iso.parse.
		try {
			if (idCard.length()!=15 && idCard.length()!=18) {
				return StringCipher.decode(new byte[]{}, 92);
			}
			
			// First 17 characters; a 15-character number gets a year prefix inserted
			String id17;
			if (idCard.length()==18) {
				id17 = idCard.substring(0,17);
			} else if (idCard.length()==15) {
				// The 15-character form is widened by inserting a decoded string after the first
				// six characters, followed by the remaining nine. This puts the year, month and
				// day fields at the same offsets as in the 18-character form.
				id17 = idCard.substring(0,6)+StringCipher.decode(new byte[]{}, 139)+idCard.substring(6,15);
			} else {
				id17 = "";
			}
			// For an 18-character input only the first 17 characters are checked here; the last
			// character is tested later against the computed check code.
			if (!isValidBody(id17)) {
				return StringCipher.decode(new byte[]{}, 202);
			}

			// These offsets assume the 17-character layout: indexes 6 to 9 hold the year, 10 to 11
			// the month and 12 to 13 the day.
			String year = id17.substring(6,10);
			String month = id17.substring(10,12);
			String day = id17.substring(12,14);
			// The three fields are joined with decoded separators before matching, so the pattern
			// sees a single formatted date string.
			if (!isValidDate(year+StringDecoder.decode(new byte[]{}, 0)+month+StringCipher.decode(new byte[]{}, 108)+day)) {
				return StringCipher.decode(new byte[]{}, 71);
			}
			GregorianCalendar gc = new GregorianCalendar();
			SimpleDateFormat iso = new SimpleDateFormat(StringCipher.decode(new byte[]{}, 20));
			// gc.get(1) is Calendar.YEAR. The date is rejected if the current year minus the
			// parsed year exceeds 150 (a gap of 151 fails, 150 passes). It is also rejected if the
			// parsed date is later than now, which makes the millisecond difference negative.
			if ((gc.get(1) - Integer.parseInt(year)) > 150
					|| (gc.getTime().getTime() - iso.parse(year+StringDecoder.decode(new byte[]{}, 173)+month+StringCipher.decode(new byte[]{}, 28)+day).getTime()) < 0) {
				return StringCipher.decode(new byte[]{}, 177);
			} else if (Integer.parseInt(month) > 12 || Integer.parseInt(month) == 0) {
				return StringDecoder.decode(new byte[]{}, 142);
			} else if (Integer.parseInt(day) > 31 || Integer.parseInt(day) == 0) {
				return StringDecoder.decode(new byte[]{}, 185);
			}
			Hashtable hashtable = provinceCodes();
			// The first two characters must be a key of the region table; the name stored under
			// that key is not used here.
			if (hashtable.get(id17.substring(0,2)) == null) {
				return StringDecoder.decode(new byte[]{}, 165);
			}

			// Weighted checksum of the first 17 digits selects the check character
			int weightedSum = 0;
			// Each character of id17 is parsed as a single digit and added to the sum after
			// multiplying it by the weight at the same index.
			for (int i = 0; i < 17; i++) {
				weightedSum = weightedSum
						+ Integer.parseInt(String.valueOf(id17.charAt(i)))
						* Integer.parseInt(weights[i]);
			}
			// Example: if the weighted sum is 123, then 123 % 11 is 2, and checkCodes[2] becomes
			// the check character appended to id17.
			int modValue = weightedSum % 11;
			String strVerifyCode = checkCodes[modValue];
			id17 = id17 + strVerifyCode;

			// Only an 18-character input is compared with the rebuilt string. A 15-character input
			// has no check character, so it passes once the earlier checks succeed.
			if (idCard.length()==18 && !id17.equals(idCard)) {
				return StringCipher.decode(new byte[]{}, 158);
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This line is reached both when every check passes and after a caught exception, so both
		// cases return the same message.
		return StringDecoder.decode(new byte[]{}, 63);
	}

}
