// Stand-in for the vendor SDK's AT-command service: a bound service that writes module
// parameters as AT commands through the connected BLE link.
package com.brinovia.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.brinovia.controler.FscBleCentralApiImp;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class AtCommandService extends Service {
    public static boolean atCommandServiceConnected = false;

    public class LocalBinder extends Binder {
        public AtCommandService getService() {
            return AtCommandService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    /** sends each command ("AT+..." plus CR LF); with autoInquiry each is followed by its query "AT+X?" */
    public void startSaveParameter(List<String> commands, boolean save, boolean autoInquiry, boolean autoVerify) {
        FscBleCentralApiImp api = FscBleCentralApiImp.getInstance(this);
        for (String cmd : commands) {
            api.send((cmd + "\r\n").getBytes(StandardCharsets.UTF_8));
            if (autoInquiry && cmd.contains("=")) {
                api.send((cmd.substring(0, cmd.indexOf('=')) + "?\r\n").getBytes(StandardCharsets.UTF_8));
            }
        }
        if (save) {
            api.send("AT+SAVE\r\n".getBytes(StandardCharsets.UTF_8));
        }
    }
}
