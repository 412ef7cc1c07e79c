/*
 * Groups the app's shared enums and a few constants. Some enums carry an int or string value that
 * is read through a getter. Lookups return null when nothing matches. getPageType compares the
 * input with constant names. The fromString methods go through getEnumFromString, which uses
 * Enum.valueOf and so also matches constant names, not the stored type strings.
 */
package com.zalravo.globalinnischool.common;

public class AppEnumType {

    public enum PageType {
        HOME(0),
        ONLINE(1);

        private int value ;
        PageType(int nVal){
            value = nVal;
        }
        public int getValue() {
            return value;
        }
        /**
         * toString returns the constant name here. As a result, "HOME" gives HOME and "home" gives
         * null. A null val throws NullPointerException at the first equals.
         */
        public static PageType getPageType(String val) {
            if ( val.equals(HOME.toString()) ) return HOME;
            if ( val.equals(ONLINE.toString()) ) return ONLINE;
            return null;
        }
    }

    public enum GlobalMenu {
        eProfile,
        eRanking,
        eAttendance,
        ePoint,
        eBadge,
        eEvent,
        eSurvey,
        eOffline,
        eFieldCoachingReport,
        eFieldCoachingWrite,
        eNotice,
        eFaq,
        eQna,
        eSettings,
        eLogout,
        eNone;
    }

    public enum BottomItem {
        eHome,
        eSearch,
        eStudy,
        eNotificate,
        eGlobalMenu;
    }

    public enum MainItemMore {
        eNew,
        eClassRoom,
        eEvent,
        eMonthlyRanking,
        eNotice;
    }

    public enum LearnAction {
        eLike,// 좋아요
        eLikeCancel,// 좋아요 취소
        eComment;// 댓글
    }

    public enum ReplyAction {
        eReply,// 댓글
        eEdit,// 댓글 수정
        eReEdit,// 답글 수정
        eReDel,// 답글 삭제
        eLike,// 좋아요
        eDel,// 댓글삭제
        eReport;// 신고
    }

    // 웹뷰 타입
    public enum WebViewType {
        /**
         * The stored strings are identical to the constant names.
         */
        JOIN("JOIN"), PASSWORD("PASSWORD"), EXAMS("EXAMS"), SURVEY("SURVEY"), SURVEY_VIEW("SURVEY_VIEW"), PRIVACY("PRIVACY"), ETC("ETC");

        WebViewType(String value) {
            this.value = value;
        }

        String value;

        public String getValue() {
            return value;
        }
    }

    // 게시판 타입
    public enum BoardType {
        eEvent("EVENT"), eNotice("NOTICE");

        private String type;

        BoardType(String nValue) {
            type = nValue;
        }

        public String getType() {
            return type;
        }
    }

    public enum LearnStatus {
        /**
         * The two stored strings differ in case, "COMPLETION" and "imsi". Code comparing against
         * getType must match them exactly.
         */
        eCompletion("COMPLETION"), eImsi("imsi");

        private String type;

        LearnStatus(String nValue) {
            type = nValue;
        }

        public String getType() {
            return type;
        }
    }

    // 컨텐츠 타입
    public enum ContentType {
        eSlide("SLIDE"), ePDF("PDF"), eVideo("VIDEO");

        private String type;

        ContentType(String nValue) {
            type = nValue;
        }

        public String getType() {
            return type;
        }

        /**
         * This matches the constant name, not the type string. fromString("eVideo") returns
         * eVideo, while fromString("VIDEO") returns null.
         */
        public static ContentType fromString(String type) {
            return getEnumFromString(ContentType.class, type);
        }
    }

    // FAQ 타입
    public enum FAQType {
        /**
         * eSystemError's type contains a space. Like the other types, it is not accepted by
         * fromString, which expects names such as "eSystemError".
         */
        eAll("All"), eMember("Member"), ePolicy("Policy"), eLearning("Learning"), eSystemError("System error");

        private String type;

        FAQType(String nValue) {
            type = nValue;
        }

        public String getType() {
            return type;
        }

        public static FAQType fromString(String type) {
            return getEnumFromString(FAQType.class, type);
        }
    }

    /**
     * Returns null rather than throwing when the class or string is null, or when Enum.valueOf
     * rejects the name.
     */
    public static <T extends Enum<T>> T getEnumFromString(Class<T> c, String string) {
        if( c != null && string != null ) {
            try {
                return Enum.valueOf(c, string);
            } catch(IllegalArgumentException ex) {
                return null;
            }
        }
        return null;
    }

    public static final String KEY_SELECT_ID = "key_select_id";
    public static final int RC_TAKE_PICTURE = 0xD05;

}
