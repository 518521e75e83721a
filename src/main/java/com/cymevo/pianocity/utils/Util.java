/*
 * Static helpers used across the app: mapping highlight key strings to drawer or map icon resource
 * ids, formatting epoch milliseconds as day/month/year text, checking network connectivity, and
 * parsing JSON array strings into string lists, weekly timetables and a logo image name. The JSON
 * parsers return null rather than throwing when input is missing or malformed, so callers must
 * check for null; an empty JSON array gives an empty list. None of the methods keeps state between
 * calls.
 */
package com.cymevo.pianocity.utils;

import android.content.Context;
import android.net.ConnectivityManager;

import com.cymevo.pianocity.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Util {


    private static final Logger OperationLog = LoggerFactory.getLogger("operationLogger");
    private static final Logger ExceptionLog = LoggerFactory.getLogger("exceptionLogger");

    /**
     * Metodo che converte una stringa nel rispettivo id di una icona dalla directory drawer
     * @param image
     * @return
     */
    public static int getImageResourceForDrawer(String image){

        // 0 is the result for null or for any key not listed, so callers get no resource id rather
        // than an exception.
        int id=0;

        if(image!=null){

            // Keys are compared exactly and case-sensitively; several equal the *_HL constants in
            // Constants, but only MOBILITY_HL is referenced by name.
            if (image.equals("hl sleep")){

                id=R.mipmap.dovedormire;

            }
            else if (image.equals("hl see")){

                id=R.mipmap.cosavedere;

            }
            else if (image.equals("hl shopping")){

                id=R.mipmap.shopping;

            }
            else if (image.equals("hl free time")){

                id=R.mipmap.tempolibero;

            }
            else if (image.equals("hl useful services")){

                id=R.mipmap.serviziutili;

            }
            else if (image.equals("hl city")){

                id=R.mipmap.citta;

            }
            else if (image.equals("hl event")){

                id=R.mipmap.eventi;

            }
            else if (image.equals(Constants.MOBILITY_HL)){

                id=R.mipmap.mobilita;

            }
            else if (image.equals("hl news")){

                id=R.mipmap.news;

            }
            else if (image.equals("hl eat and drink")){

                id=R.mipmap.dovemangiare;

            }
            else if (image.equals("hl map")){

                id=R.mipmap.mappa;

            }
        }
        return id;
    }

    /**
     * Metodo che converte una stringa nel rispettivo id per i marker nella mappa
     * @param image
     * @return
     */
    public static int getImageResourceForMap(String image){

        // Default marker for a null key; a non-null key that matches nothing reaches the final
        // else and yields 0 instead.
        int id=R.mipmap.cosavederemarker;

        if(image!=null){



            if (image.equals("hl sleep")){

                id=R.mipmap.dovedormiremarker;

            }
            else if (image.equals("hl see")){

                id=R.mipmap.cosavederemarker;

            }
            else if (image.equals("hl shopping")){

                id=R.mipmap.shoppingmarker;

            }
            else if (image.equals("hl free time")){

                id=R.mipmap.tempoliberomarker;

            }
            else if (image.equals("hl useful services")){

                id=R.mipmap.serviziutilimarker;

            }
            else if (image.equals("hl city")){

                id=R.mipmap.cittamarker;

            }
            else if (image.equals("hl event")){

                id=R.mipmap.eventomarker;

            }
            else if (image.equals(Constants.MOBILITY_HL)){

                id=R.mipmap.mobilitamarker;

            }
            else if (image.equals("hl news")){

                // The news and map keys reuse the drawer icons rather than a marker image.
                id=R.mipmap.news;

            }
            else if (image.equals("hl eat and drink")){

                id=R.mipmap.mangiareberemarker;

            }
            else if (image.equals("hl map")){

                id=R.mipmap.mappa;

            }
            else {

                id=0;

            }
        }
        return id;
    }

    /**
     * Metodo che converte una data in formato lungo in formato stringa
     * @param mills
     * @return La data in formato "dd/mm/yyyy hh:mm"
     */
    public static String getDate(long mills, boolean time){

        // Calendar.getInstance uses the device's default time zone, so the same millis can print
        // differently on another device.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(mills));

        String year=String.valueOf(calendar.get(Calendar.YEAR));

        String month;
        // Calendar.MONTH is zero-based, hence the +1; values under 10 get a leading zero, so month
        // index 2 becomes "03".
        if ((calendar.get(Calendar.MONTH)+1)<10){
            month="0"+String.valueOf(calendar.get(Calendar.MONTH)+1);
        }else {
            month=String.valueOf(calendar.get(Calendar.MONTH)+1);
        }

        String day;
        if ((calendar.get(Calendar.DAY_OF_MONTH))<10){
            day="0"+String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        }else {
            day=String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        }

        String hour;
        // HOUR_OF_DAY runs 0 to 23, so the output is 24-hour: 9 becomes "09" and 21 stays "21".
        if ((calendar.get(Calendar.HOUR_OF_DAY))<10){
            hour="0"+String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
        }else {
            hour=String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
        }

        String minute;
        if ((calendar.get(Calendar.MINUTE))<10){
            minute="0"+String.valueOf(calendar.get(Calendar.MINUTE));
        }else {
            minute=String.valueOf(calendar.get(Calendar.MINUTE));
        }

        StringBuilder buffer = new StringBuilder();

        // The year is not padded. With time false the result is day/month/year only; with time
        // true, day 5, month index 2, hour 9 and minute 7 give "05/03/<year> 09:07".
        buffer.append(day).append("/").append(month).append("/").append(year);

        if(time) {
            buffer.append(" ").append(hour).append(":").append(minute);
        }

        return buffer.toString();
    }


    /**
     * Ritorna vero se la connessione internet è disponibile
     * @param context
     * @return
     */
    public static boolean checkInternetConnection(Context context) {
        // Every failure path, including a null network info or an exception from the manager,
        // yields false.
        ConnectivityManager conMgr =  (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        try{

            // Queries the active network three times; it counts only if non-null, available and
            // connected.
            if ( conMgr.getActiveNetworkInfo() != null
                    && conMgr.getActiveNetworkInfo().isAvailable()
                    && conMgr.getActiveNetworkInfo().isConnected() ){
                return true;
            } else {
                return false;
            }
        }catch (Exception e) {
            return false;
        }
    }

    /**
     * Estrae le stringhe di cui si ha bisogno da un array json
     * @param key
     * @param json
     * @return
     */
    public static ArrayList<String> getStringsFromJsonArray(String key, String json){

        ArrayList<String> strings=null;

        // A null or empty json string or a null key gives null, not an empty list.
        if(json!=null&&!json.isEmpty()&&key!=null){

            strings= new ArrayList<>();

            try {

                // A parse error, a non-object element (its ClassCastException is caught by the
                // generic handler) or an element lacking key drops the whole list and returns
                // null; partial results are never returned.
                JSONArray jsonArray=new JSONArray(json);

                //cicliamo sull'elenco degli elementi
                for(int i=0;i<jsonArray.length();i++){

                    //estraiamo l'elemento
                    JSONObject jsonObj=(JSONObject)jsonArray.get(i);

                    String image=jsonObj.getString(key);

                    if (image!=null){

                        strings.add(image);
                    }
                }
            } catch (JSONException e) {

                strings=null;

            }catch(Exception e){

                strings=null;

            }

        }

        return strings;
    }


    /**
     * Converte un json in un array di giorni
     * @param json
     * @return
     */
    public static ArrayList<Day> getWeekTimetableFromJson(String json){

        ArrayList<Day> days = null;

        // Null or empty input gives null, while "[]" gives an empty list.
        if(json!=null&&!json.isEmpty()){

            days= new ArrayList<>();

            try {

                // Each element must hold day as an int, active as a boolean and the strings mot,
                // mct, not and nct; if any is missing or of the wrong type, the whole result
                // becomes null.
                JSONArray timeTableArray= new JSONArray(json);

                for(int i=0;i<timeTableArray.length();i++){

                    //estraiamo il json corrispondente al giorno corrente
                    JSONObject timeTableObject=(JSONObject)timeTableArray.get(i);

                    //day
                    int day=timeTableObject.getInt("day");

                    //day is active
                    boolean isActive = timeTableObject.getBoolean("active");

                    //Morning opening time
                    String mot=timeTableObject.getString("mot");

                    //Morning closing time
                    String mct=timeTableObject.getString("mct");

                    //Afternoon opening time
                    String not=timeTableObject.getString("not");

                    //Afternoon closing time
                    String nct=timeTableObject.getString("nct");

                    //creo l'oggetto
                    Day dayObj=new Day(mot,mct,not,nct,day,isActive);

                    // The returned Days follow the array order, not the day number; a day outside
                    // 1 to 7 still produces a Day, with null giorno.
                    days.add(dayObj);
                }

            } catch (JSONException e) {

                days=null;

            }catch(Exception e){

                days=null;

            }

        }

        return days;
    }

    /**
     * Estrae dal semplice json contenente le immagini del business
     * il percorso dell'immagine di logo
     * @param json
     * @return
     */
    public static String getLogo(String json){

        // Stays null when no element has logo "true" or when any exception is thrown while
        // parsing.
        String imgLogo=null;

        try {

            JSONArray imagesArray= new JSONArray(json);

            boolean isLogo=false;
            int i=0;
            JSONObject imageObject=null;

            // Stops at the first element whose logo value reads as the string "true", ignoring
            // later logo elements. An element without a logo field throws and turns the whole
            // result into null, even if a later element is the logo.
            while (!isLogo&&i<imagesArray.length()){

                //estraiamo il json corrispondente all'immagine corrente
                imageObject=(JSONObject)imagesArray.get(i);

                String logo=imageObject.getString("logo");

                if(logo!=null&&logo.equals("true")){
                    isLogo=true;

                }

                // The increment happens after the match, so imageObject still points at the
                // logo element.
                i++;
            }

            if(isLogo){
                // Reads name from the matched element; a logo element without name also ends in
                // null through the catch.
                imgLogo = imageObject.getString("name");
            }

        } catch (JSONException e) {

            imgLogo=null;

        }catch(Exception e){

            imgLogo=null;

        }

        return imgLogo;

    }


}
