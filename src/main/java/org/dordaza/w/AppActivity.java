/*
 * Gives the base channel activity its build flags. Each flag comes from the project id, from the
 * channel string, or is a fixed value, and they decide ad debugging, the debug menu, logging and
 * some channel-specific features.
 */
package org.dordaza.w;

import com.gamebase.BaseChannelActivity;

public class AppActivity extends BaseChannelActivity {
    public boolean ISADDEBUG() {
        // Ad debugging is on when the project id is empty or "0"; any other id turns it off.
        if (getPrjid().equals("") || getPrjid().equals("0")) {
            return true;
        } else {
            return false;
        }
    }

    //马甲包是否显示调试菜单
    public boolean ISDEBGMENU() {
        if (getPrjid().equals("") || getPrjid().equals("")) {
            return true;
        } else {
            return false;
        }
    }


    //控制log是否开启
    public boolean LOGENABLE() {
        return true;
    }


    public boolean IsPingCe() {
        if (getPrjid().equals("")) {
            return true;
        } else {
            return false;
        }
    }

    public String DebugVersions() {
        return "";
    }


    /**
     * 如果当前渠道包含vivo或oppo 则为true
     *
     * @return boolean
     */
    public boolean GetEmailVivo() {
        boolean enabled = false;
        // This uses contains, so any channel name that includes either word turns the flag on.
        // GETDRIVINGAD below matches exact names only.
        if (getChannel().contains("vivo") || getChannel().contains("oppo")) {
            enabled = true;
        }
        return enabled;
    }

    public boolean GetEmailOppo() {
        return false;
    }






    public boolean GETDRIVINGAD() {
        boolean enabled = false;
        if(getChannel().equals("opposd") || getChannel().equals("oppo2") || getChannel().equals("oppo")){
            enabled = true;
        }
        return enabled;
    }






}
