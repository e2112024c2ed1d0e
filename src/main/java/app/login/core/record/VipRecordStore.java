/*
 * Extends the VIP expiry kept in vip_record by the months of a paid plan, starting from the saved
 * expiry when it is still ahead and from now otherwise. For example, with a saved expiry ten days
 * ahead, a threeMonth plan moves it three months past that saved date.
 */
package app.login.core.record;

import com.blankj.utilcode.util.SPUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The VIP bought on this device: preferences "vip_record", "timeExpire" ("yyyy-MM-dd HH:mm:ss"),
 * which PayConfig.isSupported reads.
 */
public class VipRecordStore {

    /** Records a paid plan: its months are added to the unexpired record, or to now. */
    public static void savePlan(String plan) {
        // oneYear gives 12 and threeMonth gives 3; any other name, null included, gives 1.
        int months = "oneYear".equals(plan) ? 12 : "threeMonth".equals(plan) ? 3 : 1;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Calendar expire = Calendar.getInstance();
        try {
            // Parsing "" throws ParseException, so a first purchase starts from now; a saved date
            // already past is ignored, so the plan is not back-dated.
            Date saved = format.parse(SPUtils.getInstance("vip_record").getString("timeExpire", ""));
            if (saved.after(expire.getTime())) {
                expire.setTime(saved);
            }
        } catch (ParseException e) {
            // no record yet: the plan starts now
        }
        // Calendar keeps the day of the month where it can and clamps it to the month's last day
        // where it cannot.
        expire.add(Calendar.MONTH, months);
        SPUtils.getInstance("vip_record").put("timeExpire", format.format(expire.getTime()));
    }
}
