/*
 * Sends analytics events and payment records to the Umeng SDK. trackEvent copies the caller's
 * parameters into a new map and turns some values into Integers. It then adds channel, device,
 * version, user and session fields from ChannelProvider, passes the map through
 * AnalyticsReporter.buildEventInfo, and sends it with MobclickAgent.onEventObject under an event
 * name chosen from a label lookup. isEnabled does the reporter setup and returns true. The payment
 * methods pass their arguments straight to UMGameAgent.pay, and the other hooks do nothing.
 */
package com.galrovan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.channel.ChannelProvider;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;
import java.util.Iterator;

import analytics.bridge.ServiceDispatchBase;
import app.analytics.umeng.AnalyticsReporter;
import sdk.core.base.common.util.AppLog;
import sdk.common.lib.util.text.StringDecoder;
import sdk.common.lib.util.text.StubHolder;

/**
    友盟统计接入：事件上报与付费统计
**/

public class AnalyticsBridge extends ServiceDispatchBase {

	/**
		记录统计事件，补充渠道与设备信息后通过MobclickAgent上报

		@param _eventId 事件ID

		@param _paramsMap 事件属性
	**/

	@Override
	public void trackEvent(Context _context, String _eventId, HashMap<String, String> _paramsMap) {
		AppLog.log(StringDecoder.name(new byte[]{}, 119), StubHolder.name(new byte[]{}, 89) +_eventId);
        // The label stays empty unless the event id matches one of six fixed ids. An empty label
        // selects the plain send at the end of the method.
        String label = "";

		HashMap<String,Object> eventInfoMap = new HashMap<String,Object>();
        // equals is called on _eventId, so a null id throws here. A null _paramsMap throws at the
        // iterator below.
        if(_eventId.equals(StringDecoder.name(new byte[]{}, 6))) {
            label = StringDecoder.name(new byte[]{}, 8);
        } else if(_eventId.equals(StubHolder.name(new byte[]{}, 83))) {
            label = StubHolder.name(new byte[]{}, 254);
        } else if(_eventId.equals(StubHolder.name(new byte[]{}, 142))) {
            label = StringDecoder.name(new byte[]{}, 152);
        } else if(_eventId.equals(StringDecoder.name(new byte[]{}, 111))) {
            label = StubHolder.name(new byte[]{}, 183);
        } else if(_eventId.equals(StringDecoder.name(new byte[]{}, 13))) {
            label = StringDecoder.name(new byte[]{}, 191);
        } else if(_eventId.equals(StubHolder.name(new byte[]{}, 126))) {
            label = StringDecoder.name(new byte[]{}, 95);
        }

        Iterator iter = _paramsMap.keySet().iterator();
        while(iter.hasNext()) {
            String key = (String) iter.next();
            // Values under this one key are dropped from the copy.
            if(StubHolder.name(new byte[]{}, 167).equals(key)) {
                continue;
            }

            String value = _paramsMap.get(key);
            // A value is kept as a string unless its key contains a fixed substring and the value
            // is non-empty. In that case it is parsed, so "12" is stored as Integer 12. A value
            // like "1.5" throws inside the try and is stored as the string "1.5".
            if(!key.contains(StringDecoder.name(new byte[]{}, 100)) || TextUtils.isEmpty(value)) {
                eventInfoMap.put(key, value);
                continue;
            }

            try {
                eventInfoMap.put(key, Integer.valueOf(value));
            } catch(Exception e) {
                eventInfoMap.put(key, value); // 防止崩溃
            }
        }

        // These fields are put after the caller's entries, so they overwrite any caller key with
        // the same name.
        eventInfoMap.put(StubHolder.name(new byte[]{}, 141), ChannelProvider.getChannelName());
        eventInfoMap.put(StringDecoder.name(new byte[]{}, 19), ChannelProvider.getDeviceId());
        eventInfoMap.put(StringDecoder.name(new byte[]{}, 161), ChannelProvider.getAppVersion());

        // User and session ids are added only when non-empty, so their keys are absent rather than
        // empty.
        if(!TextUtils.isEmpty(ChannelProvider.getUserId())) {
            eventInfoMap.put(StringDecoder.name(new byte[]{}, 119), ChannelProvider.getUserId());
        }

        if(!TextUtils.isEmpty(ChannelProvider.getSessionId())) {
            eventInfoMap.put(StubHolder.name(new byte[]{}, 34), ChannelProvider.getSessionId());
        }

        AppLog.log(StringDecoder.name(new byte[]{}, 206), StringDecoder.name(new byte[]{}, 119) + _eventId + StringDecoder.name(new byte[]{}, 59) + label + StubHolder.name(new byte[]{}, 13) + eventInfoMap.toString());

        final HashMap eventInfoMapChild = AnalyticsReporter.buildEventInfo(eventInfoMap);
        if(label.length() > 0) {
            // For these three ids a second event is sent before the common one, so each call sends
            // two events.
            if(_eventId.equals(StringDecoder.name(new byte[]{}, 55)) || _eventId.equals(StringDecoder.name(new byte[]{}, 84)) || _eventId.equals(StringDecoder.name(new byte[]{}, 54))) {
                // If the looked-up parameter is missing, string concatenation inserts the text
                // "null" into the event name.
                MobclickAgent.onEventObject(_context, StringDecoder.name(new byte[]{}, 45) + _paramsMap.get(StringDecoder.name(new byte[]{}, 247)) + StringDecoder.name(new byte[]{}, 253) + label, eventInfoMapChild);
            }
            String _a = _paramsMap.get(StringDecoder.name(new byte[]{}, 180));
            // When the label contains a fixed substring, the parameter value in the name is
            // replaced by a constant.
            if(label.contains(StubHolder.name(new byte[]{}, 145))) {
                _a = StringDecoder.name(new byte[]{}, 166);
            }

            MobclickAgent.onEventObject(_context, StringDecoder.name(new byte[]{}, 98) + _paramsMap.get(StringDecoder.name(new byte[]{}, 79)) + StubHolder.name(new byte[]{}, 207) + _a + StubHolder.name(new byte[]{}, 254) + label, eventInfoMapChild);
        } else {
            // Events without a label are sent under their own id.
            MobclickAgent.onEventObject(_context, _eventId, eventInfoMapChild);
        }
	}

	/**
	 * Does nothing; reporter setup happens in isEnabled instead.
	 */
	@Override
	public void init(Context _context, String _appId) {
	}

	/**
		初始化统计上报，始终返回true
	**/
	@Override
	public boolean isEnabled(Context _context) {
		AppLog.log(StubHolder.name(new byte[]{}, 77), StubHolder.name(new byte[]{}, 255));
        
		// Runs on every isEnabled call, not just once.
		AnalyticsReporter.init(_context);
		return true;
	}

	/**
	 * All lifecycle hooks are empty.
	 */
	@Override
	public void activityOnResume(Activity ac) {

	}

	@Override
	public void activityOnPause(Activity ac) {

	}

	@Override
	public void activityOnCreate(Activity ac) {

	}

	@Override
	public void activityOnResult(Activity ac, int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void activityOnDestroy(Activity ac) {

	}

	@Override
	public void reportPay(double cash, double coin, int source) {
		UMGameAgent.pay(cash, coin, source);
	}

	@Override
	public void reportPayDetail(double cash, String item, int amount, double price, int source) {
		UMGameAgent.pay(cash, item, amount, price, source);
	}

	/**
	 * Does nothing, so labelled events are only sent through trackEvent.
	 */
	@Override
	public void trackEventLabel(Context context, String eventId, String label) {

	}
}
