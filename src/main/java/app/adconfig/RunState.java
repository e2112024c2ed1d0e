/*
 * Names the states an app run can be in relative to its installed version, and gives each one a
 * fixed label through toString.
 */
package app.adconfig;

public enum RunState
{
    /**
     *  未知状态
     */
    Unknown,
    /**
     * 刚安装
     */
    NewlyInstalled,
    /**
     * 有版本升级
     */
    Upgrade,
    /**
     *  版本未升级
     */
    Latest;




    /**
     * Gets the display string of the run state
     */
    @Override
    public String toString() {
        // Each constant has its own case, so the empty string is returned only for a constant
        // added without one.
        String s = "";
        switch (this)
        {
            case Unknown:
                s = "RunStateUnknown";break;
            case NewlyInstalled:
                s = "RunStateNewlyInstalled";break;
            case Upgrade:
                s = "RunStateUpgrade";break;
            case Latest:
                s = "RunStateLatest";break;
            default:

                break;
        }
        return s;
    }


}
