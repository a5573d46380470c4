package com.zennebex.speedradar;

import android.content.Context;
import android.content.SharedPreferences;

/**
 *
 * SharedPreferences for all the value which we need to store and access
 *
 *
 */

public class MyPrefs {

    /**
     * Single store behind every getter and setter below; each setter opens a fresh editor into
     * spEditor and writes one key.
     */
    private SharedPreferences sharpref;
    private SharedPreferences.Editor spEditor;

    /**
     * Name of the private preferences file; renaming it leaves every stored value behind, and all
     * getters fall back to their defaults.
     */
    private final String DATABASE = "radarPrank";
    /**
     * used for storing the speed unit (1 for kmh)
     */
    private final String KMH = "kmh";

    private final String BLACK_WHITE = "blackwhite";
    /*
    * used for storing the time for hours
    * */
    private final String HOURS = "hours";

    /*
    * used for storing the time for minute
    * */
    private final String MINUTE = "minute";

     /*
    * used for storing the day
    * */

    private final String DAY = "day";

    /*
    * used for storing the month
    * */

    private final String MONTH = "month";

    /**
     *  used for storing the time for Year
     * */
    private final String YEAR = "year";


    /**
     *  used for storing the value for speed
     * */
    private final String SPEED = "speed";

    /**
     *  used for storing the value for limit
     * */
    private final String LIMIT = "limit";

    /**
     *  used for finding if the user has read and accept the conditions earlier or not
     * */
    private final String POLICY_READ = "policyRead";

    /**
     *  used for storing the admob id
     * */
    private final String ADDMOB = "addmob";

    /**
     *  used for storing the addbuddies id
     * */
    private final String ADDBUDDIES = "addbuddies";

    /**
     *  used for storing the addbanner id
     * */
    private final String ADDBANNER = "addbanner";

    /**
     *  used for storing the promoted application image for the device
     * */
    private final String PROMOTEDAPPIMAGE = "promotedappimage";

    /**
     *  used for storing the url of the promoted application
     * */
    private final String PROMOTEDAPPURL = "promotedappurl";

    private final String SHOWBACKADS = "showbackads";

    private final String BACKCAMPAIGNAPPID = "backCampaignAppId";

    private final String ISFIRSTINSTALLED = "isfirstinstalled";


    int kmp ;

    int blackwhite;

    /**
     * False until setPolicyRead(true) has been stored, so a fresh install reports the conditions
     * as unread.
     */
    public boolean isPolicyRead() {
        return sharpref.getBoolean(POLICY_READ, false);
    }

    public void setPolicyRead(boolean policyRead) {
        spEditor = sharpref.edit();

        spEditor.putBoolean(POLICY_READ,policyRead);

        // commit() writes synchronously on the calling thread, so the value is on disk before the
        // setter returns; every setter here does the same.
        spEditor.commit();


    }

    boolean policyRead;

    public int getKmp() {
        // Defaults to 1, which Setup shows as Km/h; any other value selects Mph there.
        return sharpref.getInt(KMH, 1);
    }

    public void setKmp(int kmp) {
        spEditor = sharpref.edit();

        spEditor.putInt(KMH, kmp);

        spEditor.commit();
    }

    public int getBlackwhite() {
        // Defaults to 1, the black-and-white choice in Setup; 0 is the colored choice.
        return sharpref.getInt(BLACK_WHITE, 1);
    }

    public void setBlackwhite(int blackwhite) {
        spEditor = sharpref.edit();

        spEditor.putInt(BLACK_WHITE, blackwhite);

        spEditor.commit();
    }

    String speed;

    public String getSpeed() {
        // Speed and limit are kept as the raw text the user typed, with no numeric check, so
        // non-numeric text can come back from these getters.
        return sharpref.getString(SPEED,"150");
    }

    public void setSpeed(String speed) {
        spEditor = sharpref.edit();

        spEditor.putString(SPEED, speed);

        spEditor.commit();
    }

    String limit;

    public String getLimit() {
        return sharpref.getString(LIMIT,"50");
    }

    public void setLimit(String limit) {
        spEditor = sharpref.edit();

        spEditor.putString(LIMIT, limit);

        spEditor.commit();
    }

    int hour;
    int minute;

    public int getYear() {
        // Date and time keys default to 0; Setup treats all five being 0 as never set and falls
        // back to the current date and time.
        return sharpref.getInt(YEAR, 0);
    }

    public void setYear(int year) {
        spEditor = sharpref.edit();

        spEditor.putInt(YEAR, year);

        spEditor.commit();
    }

    public int getMonth() {
        // Month is stored 1-based (January is 1), unlike Calendar's 0-based month; Setup adds 1
        // when saving and subtracts 1 when loading.
        return sharpref.getInt(MONTH, 0);
    }

    public void setMonth(int month) {
        spEditor = sharpref.edit();

        spEditor.putInt(MONTH, month);

        spEditor.commit();
    }

    public int getDay() {
        return sharpref.getInt(DAY, 0);
    }

    public void setDay(int day) {
        spEditor = sharpref.edit();

        spEditor.putInt(DAY, day);

        spEditor.commit();
    }

    int year;
    int month;
    int day;


    public int getHour() {
        // Hour is stored as 0-23, as delivered by TimePickerDialog.
        return sharpref.getInt(HOURS,0);
    }

    public void setHour(int hour) {
        spEditor = sharpref.edit();

        spEditor.putInt(HOURS, hour);

        spEditor.commit();
    }

    public int getMinute() {
        return sharpref.getInt(MINUTE, 0);
    }

    /**
     * Setting minute value
     * @param minute
     */
    public void setMinute(int minute) {
        spEditor = sharpref.edit();

        spEditor.putInt(MINUTE, minute);

        spEditor.commit();
    }

    public MyPrefs(Context context) {
       // MODE_PRIVATE limits the file to this app; any context of the app reaches the same file.
       sharpref = context.getSharedPreferences(DATABASE,Context.MODE_PRIVATE);
    }

    /**
     * Return the value for admob
     * @return
     */
    public String getAddmob()
    {
        return sharpref.getString(ADDMOB, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
    }

    /**
     * Setting admob value
     * @param addmob
     */
    public void setAddmob(String addmob) {
        spEditor = sharpref.edit();

        spEditor.putString(ADDMOB, addmob);

        spEditor.commit();
    }

    String addbuddies;

    /**
     * Return the value for addbuddies
     * @return
     */
    public String getAddbuddies()
    {

        return sharpref.getString(ADDBUDDIES, "YOUR_ADDBUDDIES_ID");
    }

    /**
     * Setting addbuddies value
     * @param addbuddies
     */

    public void setAddbuddies(String addbuddies) {
        spEditor = sharpref.edit();

        spEditor.putString(ADDBUDDIES, addbuddies);

        spEditor.commit();
    }

    String addbanner;

    /**
     * Return the value for addbanner
     * @return
     */
    public String getAddbanner()
    {

        return sharpref.getString(ADDBANNER, "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY");

    }

    /**
     * Setting addbanner value
     * @param addbanner
     */
    public void setAddbanner(String addbanner) {
        spEditor = sharpref.edit();

        spEditor.putString(ADDBANNER, addbanner);

        spEditor.commit();
    }

    public String getShowbackads()
    {

        return  sharpref.getString(SHOWBACKADS, "");

    }

    public void setShowbackads(String showbackads) {
        spEditor = sharpref.edit();

        spEditor.putString(SHOWBACKADS, showbackads);

        spEditor.commit();
    }

    /**
     * Get the promoted application image url
     * @return
     */
    public String getPromotedappimage() {

        // The promoted image and URL defaults apply until a value has been stored with the
        // matching setter.
        return  sharpref.getString(PROMOTEDAPPIMAGE, "http://promo.example/images/bannercallrecorder.png");
    }

    /**
     * Storing the value for the promoted application
     * @param promotedappimage
     */
    public void setPromotedappimage(String promotedappimage) {
        spEditor = sharpref.edit();

        spEditor.putString(PROMOTEDAPPIMAGE, promotedappimage);

        spEditor.commit();
    }

    /**
     * Get the promoted application url
     * @return
     */

    public String getPromotedappurl() {

        return sharpref.getString(PROMOTEDAPPURL, "https://play.google.com/store/apps/details?id=com.mimi.callrecorder&hl=en");
    }

    public void setPromotedappurl(String promotedappurl) {
        spEditor = sharpref.edit();

        spEditor.putString(PROMOTEDAPPURL, promotedappurl);

        spEditor.commit();
    }

    public String getBackCampaignAppId() {

        // Flags such as this one and isFirstInstalled are kept as strings and read as "0" when
        // never stored.
        return sharpref.getString(BACKCAMPAIGNAPPID, "0");
    }

    public void setBackCampaignAppId(String backCampaignAppId) {
        spEditor = sharpref.edit();

        spEditor.putString(BACKCAMPAIGNAPPID, backCampaignAppId);

        spEditor.commit();
    }
    public String getisFirstInstalled()
    {
        return sharpref.getString(ISFIRSTINSTALLED,"0");
    }
    public void setisFirstInstalled(String isfirstinstalled)
    {
        spEditor=sharpref.edit();

        spEditor.putString(ISFIRSTINSTALLED,isfirstinstalled);

        spEditor.commit();
    }
}
