/*
 * Tracks the month's paid amount in private SharedPreferences and decides before a payment whether
 * to show a limit notice. init opens the preferences, loads a stored amount, and clears it when a
 * stored timestamp falls in another month. recordPay adds a paid order's price to the stored
 * amount and to a second counter, stores the time, and passes the price to TrackerHolder.tracker
 * when one is set. checkLimit acts only when a remote config value or LimitSettings enables it; it
 * picks a tier from index and posts a dialog on the main thread when the payment would pass that
 * tier's cap.
 */
package app.order.pay;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.hbxz.mi.R;
import com.config.RemoteConfig;

import java.text.DecimalFormat;
import java.util.Calendar;

import app.pay.core.core.limit.LimitSettings;
import app.base.core.common.AppContextHolder;
import app.cache.MainHandler;
import app.cache.Prefs;
import app.pay.core.util.common.ScreenSize;
import app.cache.Logger;
import app.pay.core.util.pay.TrackerHolder;
import app.pay.core.util.pay.order.PayTracker;

// Keeps the paid amount and checks new payments against the limits
public class PayLimit {
    /**
     * Null until init. OrderPayManager tests it so that init runs once, and addAmount, loadLabel
     * and resetIfNewMonth need it set.
     */
    public SharedPreferences name = null;
    /**
     * -1 means not yet read; checkLimit fills it once from Prefs and keeps it for later calls.
     */
    public int index = -1;

    public int getAmount() {
        return amount;
    }

    /**
     * Stores the new amount, then a second counter: loadLabel's value plus pa. Each edit is
     * committed separately and in the background by apply().
     */
    public void addAmount(int pa) {
        this.amount += pa;
        SharedPreferences.Editor editor = name.edit();
        editor.putInt(app.core.core.util.util.StringTable.decode(new byte[0],151), getAmount());
        editor.apply();
        editor = name.edit();
        editor.putInt(app.core.core.util.util.StringPool.decode(new byte[0],118), loadLabel() + pa);
        editor.apply();
    }

    public int amount = 0;

    public void init(String name){
        this.name = AppContextHolder.getInstance().getActivity().getApplication().getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        // Defaults to 0 when nothing is stored.
        amount = this.name.getInt(app.core.core.util.util.StringTable.decode(new byte[0],200), 0);
        // Runs after loading, so an amount from an earlier month is cleared before first use.
        resetIfNewMonth();
    }

    // Returns true when the payment goes over the limit and a notice is shown
    public boolean checkLimit(int count){
        String label = RemoteConfig.getValue(app.core.core.util.util.StringTable.decode(new byte[0],33));
        // Enabled when the remote value exists and differs, ignoring case, from a decoded
        // constant, or when LimitSettings reports it enabled.
        final boolean showDialog = (label != null && !label.equalsIgnoreCase(app.core.core.util.util.StringPool.decode(new byte[0],85)))||LimitSettings.getInstance().isEnabled();
        if(!showDialog){
            return false;
        }else{
            try {
                // A tracker total, when available, replaces the stored amount; any error from the
                // tracker is swallowed and the stored amount kept.
                PayTracker dispatcher = TrackerHolder.tracker;
                if(dispatcher != null){
                    amount = dispatcher.getTotal();
                }
            } catch (Throwable e) {
            }
            if(index == -1){
                // Which Prefs string is parsed depends on whether another Prefs string is empty; a
                // non-numeric value makes parseInt throw NumberFormatException out of checkLimit.
                if(TextUtils.isEmpty(Prefs.getString(app.core.core.util.util.StringTable.decode(new byte[0],154),""))){
                    index = Integer.parseInt(Prefs.getString(app.core.core.util.util.StringTable.decode(new byte[0],29),
                            app.core.core.util.util.StringTable.decode(new byte[0],187)));
                }else{
                    index = Integer.parseInt(Prefs.getString(app.core.core.util.util.StringTable.decode(new byte[0],230),
                            app.core.core.util.util.StringPool.decode(new byte[0],184)));
                }
            }
            Logger.log(app.core.core.util.util.StringPool.decode(new byte[0],58),
                    app.core.core.util.util.StringTable.decode(new byte[0],33)+ amount +app.core.core.util.util.StringTable.decode(new byte[0],186) + index);
            String content = "";
            // Tiers by index. Below 0, and from 0 to 7, a notice always shows whatever count is.
            // From 8 to 15 a single payment is capped at 5000 and the month at 20000. At 16 and 17
            // the caps are 10000 and 40000. From 18 up no notice shows.
            if(index < 0){
                content = app.core.core.util.util.StringTable.decode(new byte[0],81);
            }else if(index < 8){
                content = app.core.core.util.util.StringPool.decode(new byte[0],55);
            }else if(index < 16){
                if(count > 5000 || count + amount > 20000){
                    // The remaining allowance is clamped at zero, then divided by 100 for display.
                    // With index 10, amount 18000 and count 3000: 21000 > 20000, remain is 2000,
                    // formatted from 20.0. An amount of 25000 gives remain 0.
                    int remain = 20000 - amount;
                    if(remain < 0) remain = 0;
                    DecimalFormat df = new DecimalFormat(app.core.core.util.util.StringTable.decode(new byte[0],213));
                    String dis = df.format(remain / 100.0f);
                    content = app.core.core.util.util.StringPool.decode(new byte[0],137) +dis+app.core.core.util.util.StringTable.decode(new byte[0],53);
                }else{
                    return false;
                }
            }else{
                // Index 18 and above fails the first test and returns false.
                if(index < 18 && (count > 10000 || count + amount > 40000)){
                    int remain = 40000 - amount;
                    if(remain < 0) remain = 0;
                    DecimalFormat df = new DecimalFormat(app.core.core.util.util.StringPool.decode(new byte[0],156));
                    String dis = df.format(remain / 100.0f);
                    content = app.core.core.util.util.StringTable.decode(new byte[0],177) +dis+app.core.core.util.util.StringTable.decode(new byte[0],152);
                }else{
                    return false;
                }
            }
            // showDialog only posts the work, so true is returned before the dialog appears.
            showDialog(content);
            return true;
        }
    }

    /**
     * Builds and shows the dialog on the main thread through MainHandler, using the current
     * activity from AppContextHolder. Back cancels it, touches outside do not, and the OK button
     * cancels it.
     */
    public final void showDialog(final String content){
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(AppContextHolder.getInstance().getActivity(), R.style.LimitDialog);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                Window window = dialog.getWindow();
                if(window != null){
                    window.setBackgroundDrawable(null);
                    WindowManager.LayoutParams params = window.getAttributes();
                    if(params != null){
                        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
                        params.gravity = Gravity.CENTER;
                    }
                    window.setAttributes(params);
                }
                LayoutInflater factory = LayoutInflater.from(AppContextHolder.getInstance().getActivity());
                LinearLayout viewInfoDialog =(LinearLayout)factory.inflate(R.layout.dialog_limit, null);
                TextView tvContent = (TextView)viewInfoDialog.findViewById(R.id.tv_content);
                TextView submit = (TextView) viewInfoDialog.findViewById(R.id.tv_OK);
                int width = ScreenSize.from(AppContextHolder.getInstance().getActivity()).getScreenWidth();
                // The content width is four fifths of the screen width; 1080 px gives 864.
                dialog.setContentView(viewInfoDialog, new LinearLayout.LayoutParams(width*4/5, LinearLayout.LayoutParams.WRAP_CONTENT));
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                tvContent.setText(content);
                dialog.show();
            }
        });
    }

    /**
     * Reads the second stored counter, 0 when it is absent.
     */
    public int loadLabel(){
        return this.name.getInt(app.core.core.util.util.StringTable.decode(new byte[0],182),0);
    }

    public void resetIfNewMonth(){
        Calendar calendar = Calendar.getInstance();
        // The stored time defaults to now, so when none is stored the months match and nothing is
        // reset.
        long cur = System.currentTimeMillis();
        calendar.setTimeInMillis(cur);
        // Compares the month of now with the month of the stored time, both in the default time
        // zone.
        int month = calendar.get(Calendar.MONTH);
        long lastCalTime = name.getLong(app.core.core.util.util.StringPool.decode(new byte[0],229),cur);
        calendar.setTimeInMillis(lastCalTime);
        int lastMonth = calendar.get(Calendar.MONTH);
        // Writes 0 under a decoded key and zeroes the field; the stored timestamp is not updated
        // here.
        if(month != lastMonth){
            SharedPreferences.Editor editor = name.edit();
            editor.putInt(app.core.core.util.util.StringPool.decode(new byte[0],71), 0);
            editor.apply();
            amount = 0;
        }
    }

    public void recordPay(PayOrder params){
        // The reset check comes first, so the first payment of a new month is added to zero.
        resetIfNewMonth();
        // Only status 0, which PayOrder treats as paid, is counted; any other status changes
        // nothing.
        if(params.getStatus() == 0){
            addAmount(params.getPrice());
            SharedPreferences.Editor editor = name.edit();
            editor.putLong(app.core.core.util.util.StringPool.decode(new byte[0],197), System.currentTimeMillis());
            editor.apply();
            try {
                PayTracker dispatcher = TrackerHolder.tracker;
                // The tracker is given the same price, and its total then replaces amount; errors
                // from it are swallowed.
                if(dispatcher != null){
                    dispatcher.addAmount(params.getPrice());
                    amount = TrackerHolder.tracker.getTotal();
                }
            } catch (Throwable e) {
            }
        }
    }
}
