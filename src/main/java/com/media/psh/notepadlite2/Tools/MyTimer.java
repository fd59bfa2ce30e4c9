package com.media.psh.notepadlite2.Tools;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;

public class MyTimer extends CountDownTimer {
    public static final int getTimer = 20;
    Context mContext;
    private static final String LOG_TAG = "my_log";
    public MyTimer(Context context){
        // The 10 s interval exceeds the 3 s total, so onTick never runs and onFinish fires after 3
        // s.
        super(3000, 10000);//срабатывает через 3 секунды (в миллисекундах)
        mContext = context;
    }
    public void onTick(long millisUntilFinished) {
    }
    public void onFinish() {//если вышло время сохраняем текущее время и запускаем заново
        long ts = System.currentTimeMillis()/1000;
        Log.d(LOG_TAG,"TIMER!!! "+ts);
        // Each finish saves the time in seconds and restarts, so timerTimeOut is refreshed about
        // every 3 s while the timer runs.
        Pref.setPref(mContext,"timerTimeOut",String.valueOf(ts));
        start();
    }
    public int checkTime(){
        int result = 0;
        // "0", the default for an unset key, and an empty string both mean no password.
        if(!(Pref.getPref(mContext,"lockPassword").equals("0")) && !(Pref.getPref(mContext,"lockPassword").equals(""))){//если пароль вообще есть
            long ts = System.currentTimeMillis()/1000;
            // A never-saved timerTimeOut reads as "0", so the check below gives 1.
            long scoreTime = Long.parseLong(Pref.getPref(mContext,"timerTimeOut"));
            Log.d(LOG_TAG,ts +" > "+scoreTime);
            // 300 s is five minutes; 1 means too long since the last refresh.
            if(ts > scoreTime+300){//если прошло больше 300 секунд - слишком долго
                result = 1;
            }else{//в другом случае перезапускаем таймер
                cancel();
                start();
            }
        }//если пароля нет - ничего не проверяем
        return result;
    }
}
