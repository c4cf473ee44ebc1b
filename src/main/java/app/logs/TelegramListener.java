/*
 * Callback set for parsed telegrams with their bytes, raw or data byte arrays, text messages, and
 * a stop request.
 */
package app.logs;

import com.norvovia.sirt.telegram.wmbus.WMbusTelegram;

public interface TelegramListener {

    void onTelegram(WMbusTelegram telegram, byte[] data);
    void onRaw(byte[] data);

    void onData(byte[] data);

    void onMessage(String text);

    public abstract void stop();
}
