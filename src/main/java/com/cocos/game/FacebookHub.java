package com.cocos.game;

import android.os.Bundle;
import android.util.Log;

import com.cocos.lib.CocosActivity;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookHub {
    private static final String TAG = "[FacebookHub]";
    private static FacebookHub instance;
    private CocosActivity cocosActivity;

    private FacebookHub() {
    }

    public static FacebookHub I() {
        if (instance == null) {
            instance = new FacebookHub();
        }
        return instance;
    }

    /**
     * Khởi tạo Facebook SDK.
     *
     * @param activity CocosActivity của ứng dụng.
     */
    public void init(CocosActivity activity) {
        this.cocosActivity = activity;

        // Khởi tạo Facebook SDK
        FacebookSdk.setAutoInitEnabled(true); // Bật tự động khởi tạo
        FacebookSdk.fullyInitialize(); // Khởi tạo đầy đủ Facebook SDK
        Log.d(TAG, "Facebook SDK đã được khởi tạo.");
    }

    /**
     * Trả về đối tượng CocosActivity.
     *
     * @return CocosActivity
     */
    public CocosActivity getCocosActivity() {
        if (cocosActivity == null) {
            throw new IllegalStateException("CocosActivity chưa được khởi tạo. Hãy gọi init(CocosActivity) trước.");
        }
        return cocosActivity;
    }

    /**
     * Gửi sự kiện Facebook với dữ liệu tùy chỉnh.
     *
     * @param eventName   Tên sự kiện.
     * @param valueToSum  Giá trị tổng hợp (có thể null).
     * @param params      Một đối tượng JSON chứa các tham số.
     */
    public static void sendFaceBookEvent(String eventName, Float valueToSum, String params) {
        // Reads the static instance directly, so this throws NullPointerException if I() was never
        // called, and IllegalStateException if init was skipped; both happen before the try block
        // and are not caught.
        AppEventsLogger logger = AppEventsLogger.newLogger(FacebookHub.instance.getCocosActivity());

        try {
            // Chuyển đổi JSON object thành Bundle để truyền qua Facebook SDK
            JSONObject jsonParams = new JSONObject(params);  // Chuyển chuỗi JSON thành JSONObject
            Bundle bundle = new Bundle();

            // Lặp qua các trường trong JSONObject và thêm vào Bundle
            Iterator<String> keys = jsonParams.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // getString coerces non-string JSON values to text, so numbers and booleans arrive
                // in the Bundle as strings, e.g. {"level":3} becomes "3"; nested objects become
                // their JSON text.
                String value = jsonParams.getString(key);  // Lấy giá trị dưới dạng chuỗi
                bundle.putString(key, value);  // Thêm các giá trị vào Bundle
            }

            // Gửi sự kiện đến Facebook Analytics
            if (valueToSum != null) {
                logger.logEvent(eventName, valueToSum, bundle);
            } else {
                logger.logEvent(eventName, bundle);
            }
        } catch (Exception e) {
            // Malformed JSON or a logging failure is only printed here; the caller receives no
            // signal that the event was dropped.
            e.printStackTrace();
        }
    }

    public static void facebookCustomLogsEvent(String arg) {
        // As in sendFaceBookEvent, a missing instance or activity throws before the try block and
        // reaches the caller.
        AppEventsLogger logger = AppEventsLogger.newLogger(FacebookHub.instance.getCocosActivity());
        try {
            JSONObject jsonObject = new JSONObject(arg);
            JSONArray paramsArray = jsonObject.getJSONArray("params");
            String eventName = jsonObject.getString("eventName");
            Bundle bundle = new Bundle();
            // The event name is also copied into the bundle under "event_name", so it appears both
            // as the event and as a parameter.
            bundle.putString("event_name", eventName);

            // One bad entry, such as a missing "typeValue" or an "Int" value like "3.5", throws
            // and aborts the whole event; entries before it are discarded as well.
            for (int i = 0; i < paramsArray.length(); i++) {
                JSONObject param = paramsArray.getJSONObject(i);
                String key = param.getString("key");
                String value = param.getString("value");
                String typeValue = param.getString("typeValue");

                if ("String".equals(typeValue)) {
                    bundle.putString(key, value);
                } else if ("Int".equals(typeValue)) {
                    bundle.putInt(key, Integer.parseInt(value));
                } else if ("Float".equals(typeValue)) {
                    bundle.putFloat(key, Float.parseFloat(value));
                } else if ("Double".equals(typeValue)) {
                    bundle.putDouble(key, Double.parseDouble(value));
                } else {
                    bundle.putString(key, value);
                }
            }

            logger.logEvent(eventName, bundle);
            Log.d(TAG, "Facebook event sent: " + eventName);
        } catch (Exception e) {
            Log.e(TAG, "Error parsing or sending Facebook event", e);
        }
    }
}
