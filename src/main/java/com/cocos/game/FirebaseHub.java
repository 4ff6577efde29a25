package com.cocos.game;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.cocos.lib.CocosActivity;
import com.bratanor.club.R;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONArray;
import org.json.JSONObject;

public class FirebaseHub {
    private static final String TAG = "[FirebaseHub]";
    // Shared Preferences Keys
    private static final String PREFS_NAME = "FirebaseHubPrefs";
    private static final String KEY_FCM_TOKEN = "FCMToken";
    private static final String KEY_HASH_KEY = "HashKey";
    private static final int REQUEST_CODE_POST_NOTIFICATIONS = 1001; // Request code for notifications
    private static FirebaseHub instance;
    static private FirebaseAnalytics mFirebaseAnalytics;

    private CocosActivity cocosActivity;

    private FirebaseHub() {
    }

    public static FirebaseHub I() {
        if (instance == null) {
            instance = new FirebaseHub();
        }
        return instance;
    }

    /**
     * Khởi tạo Firebase và cấu hình FCM.
     *
     * @param activity CocosActivity của ứng dụng.
     */
    public void init(CocosActivity activity) {
        this.cocosActivity = activity;

        // Firebase must be initialised before the analytics instance and the messaging token are
        // requested below.
        FirebaseApp.initializeApp(activity);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.cocosActivity);

        // In FCM Token và Hash Key
        printAndSaveFCMToken(activity);
        // The token fetch above is asynchronous, so its saved value may not exist yet when this
        // line runs or when getFireBaseToken is first called.
        printAndSaveHashKey(activity);

        // Request POST_NOTIFICATIONS permission if necessary
        checkAndRequestNotificationPermission();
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
     * Expects {"eventName":..., "params":[{"key","value","typeValue"}...]}; mFirebaseAnalytics is
     * static and set only by init, so calling earlier throws inside the try and is only logged.
     */
    public static void fireBaseCustomLogsEvent(String arg) {
        try {
            JSONObject jsonObject = new JSONObject(arg);
            JSONArray paramsArray = jsonObject.getJSONArray("params");
            String eventName = jsonObject.getString("eventName");
            Bundle bundle = new Bundle();
            bundle.putString("event_name", eventName);

            for (int i = 0; i < paramsArray.length(); i++) {
                JSONObject param = paramsArray.getJSONObject(i);
                String key = param.getString("key");
                String value = param.getString("value");
                String typeValue = param.getString("typeValue");

                // Kiểm tra typeValue và thêm giá trị tương ứng vào Bundle
                if ("String".equals(typeValue)) {
                    bundle.putString(key, value);  // Thêm dưới dạng String
                } else if ("Int".equals(typeValue)) {
                    bundle.putInt(key, Integer.parseInt(value));  // Chuyển value thành Integer và thêm vào Bundle
                } else if ("Float".equals(typeValue)) {
                    bundle.putFloat(key, Float.parseFloat(value));  // Chuyển value thành Float và thêm vào Bundle
                } else if ("Double".equals(typeValue)) {
                    bundle.putDouble(key, Double.parseDouble(value));  // Chuyển value thành Double và thêm vào Bundle
                } else {
                    bundle.putString(key, value);  // Nếu typeValue không xác định, mặc định thêm dưới dạng String
                }
            }

            mFirebaseAnalytics.logEvent(eventName, bundle);
            Log.d(TAG, "Firebase event sent: " + eventName);
        } catch (Exception e) {
            Log.e(TAG, "Error parsing or sending Firebase event", e);
        }
    }

    /**
     * Lấy và lưu FCM Token của thiết bị.
     *
     * @param context Ngữ cảnh của ứng dụng.
     */
    public static void printAndSaveFCMToken(Context context) {
        // The listener runs later; a failed fetch is logged and leaves any previously saved token
        // in place.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                        return;
                    }

                    // Lấy FCM registration token
                    String token = task.getResult();

                    // In FCM token và lưu vào SharedPreferences
                    Log.d(TAG, "FCM Token: " + token);
                    saveFCMToken(context, token);
                });
    }

    /**
     * Lấy và lưu Hash Key của ứng dụng.
     *
     * @param context Ngữ cảnh của ứng dụng.
     */
    public static void printAndSaveHashKey(Context context) {
        try {
            // GET_SIGNATURES can return several signatures; each is hashed and saved under the
            // same key, so only the last one survives.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // The "SHA" algorithm name yields a 20-byte SHA-1 digest, which Base64 turns into
                // 28 characters plus the newline that DEFAULT appends.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String hashKey = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                Log.d(TAG, "Hash Key: " + hashKey);
                saveHashKey(context, hashKey);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Package not found", e);
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "Algorithm not found", e);
        }
    }

    /**
     * Lưu FCM Token vào SharedPreferences.
     *
     * @param context Ngữ cảnh của ứng dụng.
     * @param token   FCM token.
     */
    private static void saveFCMToken(Context context, String token) {
        saveToPreferences(context, KEY_FCM_TOKEN, token);
    }

    /**
     * Lưu Hash Key vào SharedPreferences.
     *
     * @param context Ngữ cảnh của ứng dụng.
     * @param hashKey Hash key.
     */
    private static void saveHashKey(Context context, String hashKey) {
        saveToPreferences(context, KEY_HASH_KEY, hashKey);
    }

    /**
     * Lưu dữ liệu vào SharedPreferences.
     *
     * @param context Ngữ cảnh của ứng dụng.
     * @param key     Khóa của dữ liệu.
     * @param value   Giá trị của dữ liệu.
     */
    private static void saveToPreferences(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // apply writes asynchronously, so an immediate read in this process sees the new value,
        // but it may not yet be on disk.
        editor.apply();
    }

    /**
     * Lấy FCM Token đã lưu trong SharedPreferences.
     *
     * @param context Ngữ cảnh của ứng dụng.
     * @return FCM Token nếu có, null nếu không.
     */
    public static String getSavedFCMToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns null until the asynchronous token fetch has succeeded at least once.
        return prefs.getString(KEY_FCM_TOKEN, null);
    }

    /**
     * Lấy Hash Key đã lưu trong SharedPreferences.
     *
     * @param context Ngữ cảnh của ứng dụng.
     * @return Hash Key nếu có, null nếu không.
     */
    public static String getSavedHashKey(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(KEY_HASH_KEY, null);
    }

    public static String getFireBaseToken() {
        // Throws NullPointerException if I() was never called, and IllegalStateException if init
        // was not.
        return getSavedFCMToken(instance.getCocosActivity());
    }

    public static String getHashKey() {
        return getSavedHashKey(instance.getCocosActivity());
    }

    public static String getCarrierName() {
        return FirebaseHub.getCarrierNameByContext(instance.getCocosActivity());
    }

    /**
     * Lấy tên nhà mạng của SIM.
     *
     * @param context Ngữ cảnh của ứng dụng.
     * @return Tên nhà mạng.
     */
    public static String getCarrierNameByContext(Context context) {
        // Kiểm tra quyền truy cập tới trạng thái điện thoại
        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // Quyền chưa được cấp, thông báo cho người dùng
            Toast.makeText(context, "Cần cấp quyền đọc trạng thái điện thoại!", Toast.LENGTH_SHORT).show();
            return "";
        }

        TelephonyManager carrier = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (carrier != null) {
            // Returns the SIM operator name, which can be empty when no SIM is present.
            return carrier.getSimOperatorName();
        }
        return "";
    }

    /**
     * Phương thức xử lý kết quả yêu cầu quyền từ người dùng.
     *
     * @param requestCode  Mã yêu cầu.
     * @param permissions  Danh sách các quyền đã được yêu cầu.
     * @param grantResults Kết quả của việc cấp quyền.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE_POST_NOTIFICATIONS) {
            if (grantResults.length > 0) {
                int grantResult = grantResults[0];
            }
        }
    }

    private void createNotificationChannel() {
        // Notification channels exist only from Android O; on older versions nothing is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This id must match the channel id passed to the builder in sendNotification.
            String channelId = "channel_id";
            CharSequence channelName = "My Channel";
            String channelDescription = "Channel for app notifications";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            channel.setDescription(channelDescription);

            NotificationManager notificationManager = ContextCompat.getSystemService(FirebaseHub.instance.getCocosActivity(), NotificationManager.class);
            if (notificationManager != null) { // Check for nullability
                notificationManager.createNotificationChannel(channel);
            } else {
                Log.e("NotificationChannel", "Notification Manager is null, cannot create channel.");
            }
        }
    }

    private void checkAndRequestNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU); older
        // versions grant notifications without a prompt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(FirebaseHub.instance.getCocosActivity(), android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                // The answer arrives asynchronously through onRequestPermissionsResult with
                // this request code.
                ActivityCompat.requestPermissions(FirebaseHub.instance.getCocosActivity(),
                        new String[]{android.Manifest.permission.POST_NOTIFICATIONS},
                        REQUEST_CODE_POST_NOTIFICATIONS);
            }
        }
    }

    /**
     * Unlike fireBaseCustomLogsEvent, the event name comes in as an argument, and params must
     * still be an object holding a "params" array.
     */
    public static void sendFireBaseEvent(String eventName, String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);   // Chuyển chuỗi JSON thành JSONObject
            JSONArray paramsArray = jsonObject.getJSONArray("params");  // Lấy mảng "params" từ JSON
            Bundle bundle = new Bundle();
            bundle.putString("event_name", eventName);  // Đặt tên sự kiện

            // Duyệt qua các phần tử của mảng "params"
            for (int i = 0; i < paramsArray.length(); i++) {
                JSONObject param = paramsArray.getJSONObject(i);  // Lấy từng phần tử của mảng "params"
                String key = param.getString("key");              // Lấy giá trị của key (ví dụ: "uuid")
                String value = param.getString("value");          // Lấy giá trị của value (ví dụ: "32")
                String typeValue = param.getString("typeValue");  // Lấy kiểu dữ liệu (ví dụ: "Int" hoặc "String")

                // Kiểm tra typeValue và thêm giá trị tương ứng vào Bundle
                if ("String".equals(typeValue)) {
                    bundle.putString(key, value);  // Thêm dưới dạng String
                } else if ("Int".equals(typeValue)) {
                    bundle.putInt(key, Integer.parseInt(value));  // Chuyển value thành Integer và thêm vào Bundle
                } else if ("Float".equals(typeValue)) {
                    bundle.putFloat(key, Float.parseFloat(value));  // Chuyển value thành Float và thêm vào Bundle
                } else if ("Double".equals(typeValue)) {
                    bundle.putDouble(key, Double.parseDouble(value));  // Chuyển value thành Double và thêm vào Bundle
                } else {
                    bundle.putString(key, value);  // Nếu typeValue không xác định, mặc định thêm dưới dạng String
                }
            }
            // Gửi sự kiện đến Firebase Analytics
            mFirebaseAnalytics.logEvent(eventName, bundle);
            Log.d(TAG, "Firebase event sent: " + eventName);
        } catch (Exception e) {
            Log.e(TAG, "Error parsing or sending Firebase event", e);
        }
    }

    /**
     * The builder uses "channel_id", so on Android O and later the notification is shown only once
     * createNotificationChannel has run.
     */
    private void sendNotification() {
        // Build the notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(FirebaseHub.instance.getCocosActivity(), "channel_id")
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle("Test Notification")
                .setContentText("This is a test notification message.")
                .setPriority(NotificationCompat.PRIORITY_MAX);

        // Use NotificationManagerCompat instead of NotificationManager
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(FirebaseHub.instance.getCocosActivity());

        // Check POST_NOTIFICATIONS permission
        if (ActivityCompat.checkSelfPermission(FirebaseHub.instance.getCocosActivity(), android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            return;  // Do not send notification if permission is not granted
        }
        // The fixed id 1 means each call replaces the previous notification rather than adding
        // another one.
        notificationManager.notify(1, builder.build());
    }
}
