/*
 * Gathers shared constants into the nested groups RequestCode, BundleKey, Action, Download, Dialog
 * and SharedKey, plus a few top-level values. Every field is static final with a literal value, so
 * Java inlines it at compile time into each class that reads it; changing a value therefore needs
 * those classes recompiled too. Nothing here holds state.
 */
package com.zalravo.globalinnischool.util;

public class Constants {

	/**
	 * The f suffix makes 0.8 a float literal; without it the literal is a double and won't assign
	 * to a float field.
	 */
	public static final float DIALOG_DIM_AMOUNT = 0.8f;
	public static final String PAYMENT_ENCODED_PUBLICKEY = "YOUR_PLAY_BILLING_PUBLIC_KEY";

	public static final String PHONE_TYPE = "A";

	/**
	 * Codes run from 1000 to 1009 with no gaps or repeats, so a switch over them has no duplicate
	 * case; a new code needs an unused value such as 1010.
	 */
	public static class RequestCode {
		public final static int RECORD_VIDEO = 1000;
		public final static int SELECT_MOVIE_FROM_GALLERY = 1001;
		public final static int PERMISSION = 1002;
		public final static int UPLOAD_VIDEO = 1003;
		public final static int VIDEO_CAPTURE = 1004;
		public final static int PICK_FROM_GALLERY = 1005;
		public final static int CROP_FROM_CAMERA_PHOTO = 1006;
		public final static int PURCHASE_GOOGLE_REQUEST_CODE = 1007;
		public final static int SCRIPT_FILE = 1008;
		public final static int APP_GUIDE = 1009;
	}

	/**
	 * Keys match as exact strings, so changing a value here breaks lookups of anything stored
	 * under the old one.
	 */
	public static class BundleKey {
		public static final String VIDEO_FILE_PATH = "video_file_path";
		public static final String VIDEO_UPLOAD_TYPE = "video_upload_type";
		public static final String VIDEOPATH = "videopath";
		public static final String FROM_GALLERY = "from_gallery";
		public static final String IMG_RES_ID = "img_res_id";
		public static final String DIALOG_CUSOM_CONTENT_ID = "dialog_custom_content_id";
		public static final String DIALOG_BUTTON_TXT_STRINGS = "dialog_button_txt_strings";
		public static final String DIALOG_MESSAGE = "dialog_message";
		public static final String DIALOG_MESSAGE_ID = "dialog_message_id";
		public static final String DIALOG_BUTTON_TYPE = "dialog_button_type";
		public static final String DIALOG_CANCELABLE = "dialog_cancelable";
		public static final String DIALOG_CANCELED_ON_TOUCH_OUTSIDE = "dialog_canceled_on_touch_outside";
		public static final String DOWNLOAD_ID = "download_id";
		public static final String DOWNLOAD_DATA = "download_data";
		public static final String DOWNLOAD_FILENAME = "download_filename";
		public static final String IS_LAST = "is_last";
		public static final String POSITION = "position";
		public static final String RESULT = "result";
		public static final String CONTEST_NAME = "contest_name";
		public static final String HASH_TAG = "hash_tag";
		public static final String MEMCODE = "memcode";
		public static final String VIDX = "vidx";
		public static final String CTIDX = "ctidx";
		public static final String HTML_URI = "html_uri";
		/**
		 * Unlike its neighbours, this value is in capitals; string matching is case-sensitive, so
		 * it must be used exactly as written.
		 */
		public static final String REGISTRATION_KEY = "REGISTRATION_KEY";
		public static final String UPLOADVIDEO = "uploadvideo";
		public static final String PUSH_CUSTOM = "push_custom";
	}

	public static class Action {
		public final static String SUCCESS_DOWNLOAD = "action_success_download";
		public final static String DOWNLOAD_START = "action_download_start";
		/**
		 * These STATUS_ strings share their names with the int constants in Download, but the two
		 * are separate sets of values.
		 */
		public static final String STATUS_START_DOWNLOAD = "action_status_start_download";
		public static final String STATUS_FAIL_DOWNLOAD = "action_status_fail_download";
		public static final String STATUS_SUCCESS_DOWNLOAD = "action_status_success_download";
		public static final String STATUS_SUCCESS_UNZIP = "action_status_success_unzip";
		public static final String STATUS_FAIL_FILE_PROCESS = "action_status_fail_file_process";
		public static final String STATUS_SUCCESS_FINAL = "action_status_success_final";
		public static final String FCM_GET_REGISTRATIONKEY = "ACTION_FCM_GET_REGISTRATIONKEY";
	}

	/**
	 * Values are sparse: 0, 2, 8, 9, 10, 16 and 17, with 1 and 3 to 7 unused, so compare against
	 * these constants, not by order or range.
	 */
	public static class Download {
		public static final int STATUS_START_DOWNLOAD = 0; // Download_start
		public static final int STATUS_RUNNING_DOWNLOAD = 2;
		public static final int STATUS_SUCCESS_DOWNLOAD = 8;
		public static final int STATUS_SUCCESS_UNZIP = 9;
		public static final int STATUS_SUCCESS_FINAL = 10;
		public static final int STATUS_FAIL_DOWNLOAD = 16;
		public static final int STATUS_FAIL_UNZIP = 17;
	}

	public static class Dialog {

		public static final String TAG_STOP_RECORD = "stop_record";
		public static final String TAG_NETWORK_ALERT = "network_alert";
		public static final String TAG_INVALID_SESSION = "invalid_session";

		/**
		 * Each type's value equals the count in its name: 1, 2 and 3.
		 */
		public static final int ONE_BUTTON_TYPE = 1;
		public static final int TWO_BUTTON_TYPE = 2;
		public static final int THREE_BUTTON_TYPE = 3;

		public static final int DEFAULT_BTN_OK_ID = 2000;
		public static final int DEFAULT_BTN_CANCEL_ID = 2001;
		public static final int DEFAULT_BTN_ID = 2002;
		/**
		 * DEFAULT_MSG_ID shares 1000 with RequestCode.RECORD_VIDEO, so the two can't be told apart
		 * if they ever share one set of IDs.
		 */
		public static final int DEFAULT_MSG_ID = 1000;
	}

	public static class SharedKey {
		/* 멤버코드 */
		public static final String MEMBER_CODE = "member_code";
		public static final String IS_SHOWN_APP_GUIDE = "is_shown_app_guide";
	}
}
