/*
 * Turns a numeric error code into a localized message string from the app's resources. The one
 * static method switches on the code, and each matching case returns the text of one string
 * resource. Codes are grouped by leading digits in line with the resource names, such as 12xx for
 * login failures, 13xx for authentication and 4xxx for points. Any code without a case gets the
 * generic unknown server error message.
 */
package com.zalravo.globalinnischool.common;

import android.content.Context;

import com.zalravo.globalinnischool.R;

public class TranslatorString {
    /**
     * The Context is used only to look up string resources, so the text comes in the language of
     * that context's configuration. Example: 1205 returns the text of
     * exception_login_failed_withdraw_member, while 1211 matches no case and returns
     * exception_unknown_server_error.
     */
    public static String getErrorMsg(Context mContext, int errorCode){
        // Every case returns at once, so no case falls through. Case order does not change which
        // one matches, so a new code may go anywhere, but each value may appear only once or the
        // switch will not compile.
        switch (errorCode){
            // 1200 to 1210 form one unbroken run of login failure codes.
            case 1200:
                return mContext.getString(R.string.exception_login_failed_invalid_id_or_password);
            case 1201:
                return mContext.getString(R.string.exception_login_failed_writing_store_approval);
            case 1202:
                return mContext.getString(R.string.exception_login_failed_writing_brand_approval);
            case 1203:
                return mContext.getString(R.string.exception_login_failed_reject_store_approval);
            case 1204:
                return mContext.getString(R.string.exception_login_failed_reject_brand_approval);
            case 1205:
                return mContext.getString(R.string.exception_login_failed_withdraw_member);
            case 1206:
                return mContext.getString(R.string.exception_login_failed_stopped_member);
            case 1207:
                return mContext.getString(R.string.exception_login_failed_stopped_store);
            case 1208:
                return mContext.getString(R.string.exception_login_failed_maximum_mobile_device);
            case 1209:
                return mContext.getString(R.string.exception_login_failed_not_found_device);
            case 1210:
                return mContext.getString(R.string.exception_login_failed_agree_term_not_yet);

            // 1218 is the only registration code handled; the codes from 1211 to 1217 fall through
            // to the default message.
            case 1218:
                return mContext.getString(R.string.exception_register_member_exists_member_code);

            // 1000 maps to the same message as the default return, so it and any unknown code look
            // the same to the user.
            case 1000:
                return mContext.getString(R.string.exception_unknown_server_error);
            case 1004:
                return mContext.getString(R.string.exception_resource_not_found);
            case 1100:
                return mContext.getString(R.string.exception_invalid_request);
            case 1101:
                return mContext.getString(R.string.exception_invalid_token);

            // 1300 to 1305 are continuous authentication and token access codes; 1335 stands apart
            // in the same group.
            case 1300:
                return mContext.getString(R.string.exception_authentication_invalid);
            case 1301:
                return mContext.getString(R.string.exception_authentication_not_avaliable);
            case 1302:
                return mContext.getString(R.string.exception_authentication_logout_token_access);
            case 1303:
                return mContext.getString(R.string.exception_authentication_expired_token_access);
            case 1304:
                return mContext.getString(R.string.exception_authentication_deleted_token_access);
            case 1305:
                return mContext.getString(R.string.exception_authentication_un_auth_access);

            case 1335:
                return mContext.getString(R.string.exception_authentication_paused_member_login);

            // The 15xx cases are listed out of numeric order; matching does not depend on the
            // order in which they appear.
            case 1512:
                return mContext.getString(R.string.exception_degree_failed_exit_essential);

            case 1521:
                return mContext.getString(R.string.exception_learn_failed_unsupported_language_lesson);

            case 1501:
                return mContext.getString(R.string.exception_degree_failed_enter_maximum_learner);
            case 1502:
                return mContext.getString(R.string.exception_degree_failed_enter_no_target);
            case 1503:
                return mContext.getString(R.string.exception_degree_failed_enter_learner);
            case 1504:
                return mContext.getString(R.string.exception_degree_failed_enter_out_makeFrom_register_date);
            case 1505:
                return mContext.getString(R.string.exception_degree_failed_exit_out_makeFrom_cancel_register_date);

            // 1531 to 1535 cover offline learning and attendance code failures.
            case 1531:
                return mContext.getString(R.string.exception_learn_failed_no_offline_learn_period);
            case 1532:
                return mContext.getString(R.string.exception_learn_failed_gen_attendance_auth_code);
            case 1533:
                return mContext.getString(R.string.exception_learn_failed_not_found_attendance_auth_code);
            case 1534:
                return mContext.getString(R.string.exception_learn_failed_invalid_period_attendance_auth_code);
            case 1535:
                return mContext.getString(R.string.exception_learn_failed_not_found_attendance);

            // 1601 to 1604 cover mission submission and evaluation failures.
            case 1601:
                return mContext.getString(R.string.exception_failed_mission_no_submission_date);
            case 1602:
                return mContext.getString(R.string.exception_failed_mission_no_evaluate_date);
            case 1603:
                return mContext.getString(R.string.exception_failed_mission_temporary_submission);
            case 1604:
                return mContext.getString(R.string.exception_failed_mission_final_submission);

            // 2101 and 2202 to 2203 cover contents and submitted paper errors.
            case 2101:
                return mContext.getString(R.string.exception_no_assigned_contents);

            case 2202:
                return mContext.getString(R.string.exception_failed_submitted_paper_not_open);
            case 2203:
                return mContext.getString(R.string.exception_failed_submitted_paper_over_deadline);

            // 1103 sits among the SNS cases even though its digits belong to the 11xx group; only
            // the numeric value decides the match.
            case 3701:
                return mContext.getString(R.string.exception_sns_invalid_type);
            case 1103:
                return mContext.getString(R.string.exception_sns_failed_delete_not_mine);

            // 4001 to 4003 and 4201 to 4202 cover point balance, authority and point transfer
            // failures.
            case 4001:
                return mContext.getString(R.string.exception_point_not_enough);
            case 4002:
                return mContext.getString(R.string.exception_no_authority_using_point);
            case 4003:
                return mContext.getString(R.string.exception_over_using_discount_point);
            case 4201:
                return mContext.getString(R.string.exception_failed_apply_point);
            case 4202:
                return mContext.getString(R.string.exception_failed_withdraw_point);

            // 5301 and 5501 cover stock quantity and discount limits.
            case 5301:
                return mContext.getString(R.string.exception_no_remaining_quantity_purchase);
            case 5501:
                return mContext.getString(R.string.exception_over_discount);


            // 6302 and 6303 cover read and comment authority on articles.
            case 6302:
                return mContext.getString(R.string.exception_have_not_auth_to_read_article);
            case 6303:
                return mContext.getString(R.string.exception_article_comment_invalid_writable_auth);


            // 5801 to 5807 are all handled but listed out of order; each maps to its own resource.
            case 5802:
                return mContext.getString(R.string.exception_purchasing_success);
            case 5801:
                return mContext.getString(R.string.exception_trans_to_purchase);
            case 5803:
                return mContext.getString(R.string.exception_no_refund_period_date);
            case 5807:
                return mContext.getString(R.string.exception_not_possible_refund_bills);
            case 5806:
                return mContext.getString(R.string.exception_refund_goods);
            case 5805:
                return mContext.getString(R.string.exception_failed_invalid_payment_amount);
            case 5804:
                return mContext.getString(R.string.exception_failed_duplication_purchasing);

            // 6800 is the single code for a store visit report that was already submitted.
            case 6800:
                return mContext.getString(R.string.exception_failed_already_submitted_store_visit_report);

            // 9001 to 9103 cover device and key or number verification failures.
            case 9001:
                return mContext.getString(R.string.exception_failed_inactive_device);

            case 9101:
                return mContext.getString(R.string.exception_invalid_access_transKey);
            case 9102:
                return mContext.getString(R.string.exception_failed_input_wrong_number);
            case 9103:
                return mContext.getString(R.string.exception_failed_authorize_over_time);

            // 9201 is the single barcode duplication code.
            case 9201:
                return mContext.getString(R.string.exception_duplicated_barcode);
        }

        // Reached for any code without a case, including 0 and negative values, and returns the
        // same text as code 1000.
        return mContext.getString(R.string.exception_unknown_server_error);
    }
}
