/*
 * Supplies fixed navigation path strings through one static getter per screen, so callers name a
 * destination by method instead of typing the path. Each getter returns "/main/" followed by its
 * own name without the get prefix; for example, getLoginActivity returns "/main/LoginActivity".
 * The class holds no state and the getters do not depend on each other, so they can be called in
 * any order from any thread. Every path shares the single first segment main, and the getters are
 * grouped under short section labels.
 */
package com.peldenor.baselib.utils;

/**
 * New entries should keep the same shape: a leading slash, the main segment, then a screen name
 * that no other getter already returns, since two getters with the same text would name one
 * destination.
 */
public class ARouterPath {
    public static String getSplashActivity() {
        // String literals are compile-time constants and are interned, so every call returns the
        // same String instance.
        return "/main/SplashActivity";
    }

    public static String getLoginActivity() {
        return "/main/LoginActivity";
    }

    public static String getRegisterActivity() {
        return "/main/RegisterActivity";
    }

    public static String getForgetPwdActivity() {
        return "/main/ForgetPwdActivity";
    }

    public static String getWebActivity() {
        return "/main/WebActivity";
    }

    public static String getMainActivity() {
        return "/main/MainActivity";
    }

    public static String getTabActivity() {
        return "/main/TabActivity";
    }

    public static String getSettingActivity() {
        return "/main/SettingActivity";
    }

    public static String getAboutUsActivity() {
        return "/main/AboutUsActivity";
    }

    public static String getFeedbackActivity() {
        return "/main/FeedbackActivity";
    }

    public static String getSelectSubjectsActivity() {
        return "/main/SelectSubjectsActivity";
    }

    public static String getSmsActivity() {
        return "/main/SmsActivity";
    }

    public static String getAuthenticationActivity() {
        return "/main/AuthenticationActivity";
    }

    public static String getFaceScannerActivity() {
        return "/main/FaceScannerActivity";
    }

    public static String getDeleteUserActivity() {
        return "/main/DeleteUserActivity";
    }

    public static String getModifyPwdActivity() {
        return "/main/ModifyPwdActivity";
    }

    public static String getSystemMsgActivity() {
        return "/main/SystemMsgActivity";
    }

    public static String getSystemMsgDetailActivity() {
        return "/main/SystemMsgDetailActivity";
    }

    /**测评题卡**/
    public static String getEvaluationActivity() {
        // Nothing in the class depends on the order of the getters; the section labels only group
        // them for reading.
        return "/main/EvaluationActivity";
    }

    public static String getEvaluationIntroductionQuestionCardsActivity() {
        return "/main/EvaluationIntroductionQuestionCardsActivity";
    }

    public static String getEvaluationGoodsActivity() {
        return "/main/EvaluationGoodsActivity";
    }

    /**智能组卷**/
    public static String getSelectTypeActivity() {
        return "/main/SelectTypeActivity";
    }

    /**
     * The path keeps the name exactly as the method spells it, so any rename must change the
     * method and the literal together to keep the path matching the method name.
     */
    public static String getAuickMemorizationActivity() {
        return "/main/AuickMemorizationActivity";
    }

    public static String getMyStudyLogActivity() {
        return "/main/MyStudyLogActivity";
    }

    public static String getGradeReportActivity() {
        return "/main/GradeReportActivity";
    }

    public static String getGradeReportExamCourseActivity() {
        return "/main/GradeReportExamCourseActivity";
    }

    public static String getIntroductionQuestionCardsActivity() {
        // Distinct from getEvaluationIntroductionQuestionCardsActivity above: the two paths differ
        // only by the Evaluation prefix, so choose by exact name.
        return "/main/IntroductionQuestionCardsActivity";
    }

    public static String getIntroductionQuestionCardsAllCommentActivity() {
        return "/main/IntroductionQuestionCardsAllCommentActivity";
    }

    public static String getExamActivity() {
        return "/main/ExamActivity";
    }

    public static String getExamCourseActivity() {
        return "/main/ExamCourseActivity";
    }

    public static String getMySelectExerciseQuestionActivity() {
        return "/main/MySelectExerciseQuestionActivity";
    }

    public static String getMyErrorQuestionActivity() {
        return "/main/MyErrorQuestionActivity";
    }

    public static String getMyCollectQuestionActivity() {
        return "/main/MyCollectQuestionActivity";
    }

    public static String getStartSelectTypeActivity() {
        return "/main/StartSelectTypeActivity";
    }

    public static String getSubjectClassificationActivity() {
        return "/main/SubjectClassificationActivity";
    }

    public static String getSearchQuestionActivity() {
        return "/main/SearchQuestionActivity";
    }

    public static String getSearchQuestionListActivity() {
        return "/main/SearchQuestionListActivity";
    }

    public static String getCourseBuyActivity() {
        return "/main/CourseBuyActivity";
    }

    public static String getCouponListActivity() {
        return "/main/CouponListActivity";
    }

    public static String getQuestionCardsConfirmActivity() {
        return "/main/QuestionCardsConfirmActivity";
    }

    public static String getQuestionCardsBuySuccessActivity() {
        return "/main/QuestionCardsBuySuccessActivity";
    }

    /**学历提升**/
    public static String getEducationalUpgradeActivity() {
        // Like every getter here, this one builds nothing at runtime; the whole path is a single
        // literal, so no separator or prefix is added on the way out.
        return "/main/EducationalUpgradeActivity";
    }

    public static String getEducationalUpgradeDetailActivity() {
        return "/main/EducationalUpgradeDetailActivity";
    }

    public static String getEduDetailCommentAllActivity() {
        return "/main/EduDetailCommentAllActivity";
    }

    public static String getEducationalUpgradeConfirmOrderActivity() {
        return "/main/EducationalUpgradeConfirmOrderActivity";
    }

    public static String getEducationalUpgradePaySuccessActivity() {
        return "/main/EducationalUpgradePaySuccessActivity";
    }

    public static String getAcademicRegistrationActivity() {
        return "/main/AcademicRegistrationActivity";
    }

    public static String getAcademicRegistrationEvaluationActivity() {
        return "/main/AcademicRegistrationEvaluationActivity";
    }

    public static String getAcademicRegistrationDetailActivity() {
        return "/main/AcademicRegistrationDetailActivity";
    }

    public static String getSingleRegistrationActivity() {
        return "/main/SingleRegistrationActivity";
    }

    public static String getTeamRegistrationActivity() {
        return "/main/TeamRegistrationActivity";
    }

    public static String getTeamRegistrationNowActivity() {
        return "/main/TeamRegistrationNowActivity";
    }

    public static String getSingleRegistrationPaySuccessActivity() {
        return "/main/SingleRegistrationPaySuccessActivity";
    }

    public static String getTeamRegistrationPaySuccessActivity() {
        return "/main/TeamRegistrationPaySuccessActivity";
    }

    /**合作群**/
    public static String getCooperationJoinActivity() {
        return "/main/CooperationJoinActivity";
    }

    public static String getMyJoinActivity() {
        return "/main/MyJoinActivity";
    }

    public static String getMyJoinOrderDetailActivity() {
        return "/main/MyJoinOrderDetailActivity";
    }

    /**课程**/
    public static String getCourseDetailActivity() {
        return "/main/CourseDetailActivity";
    }

    public static String getMyStudyActivity() {
        return "/main/MyStudyActivity";
    }

    public static String getCourseDetailCommentAllActivity() {
        return "/main/CourseDetailCommentAllActivity";
    }

    public static String getCourseBuySuccessActivity() {
        return "/main/CourseBuySuccessActivity";
    }

    public static String getCourseMyCourseActivity() {
        return "/main/CourseMyCourseActivity";
    }

    /**分组资讯**/
    public static String getGroupNewsCenterActivity() {
        return "/main/GroupNewsCenterActivity";
    }

    public static String getGroupNewsCenterDetailActivity() {
        return "/main/GroupNewsCenterDetailActivity";
    }

    public static String getMyPurseActivity() {
        // No new label separates the purse and withdraw getters, so they sit under the preceding
        // section label.
        return "/main/MyPurseActivity";
    }

    public static String getWithDrawActivity() {
        return "/main/WithDrawActivity";
    }

    public static String getWithDrawLogActivity() {
        return "/main/WithDrawLogActivity";
    }

    /**使用教程**/
    public static String getUseTutorialActivity() {
        return "/main/UseTutorialActivity";
    }

    /**智能应急**/
    public static String getEmergencyDepartmentActivity() {
        return "/main/EmergencyDepartmentActivity";
    }

    public static String getEmergencyDepartmentDetailActivity() {
        return "/main/EmergencyDepartmentDetailActivity";
    }

    public static String getEmergencyDepartmentDetailCommentAllActivity() {
        return "/main/EmergencyDepartmentDetailCommentAllActivity";
    }

    /**考试分数**/
    public static String getMyScoresActivity() {
        return "/main/MyScoresActivity";
    }

    public static String getScoresDetailActivity() {
        return "/main/ScoresDetailActivity";
    }

    /**商城购物**/
    public static String getSelectReceiptAddressActivity() {
        return "/main/SelectReceiptAddressActivity";
    }

    public static String getAddReceiptAddressActivity() {
        return "/main/AddReceiptAddressActivity";
    }

    public static String getGoodsActivity() {
        return "/main/GoodsActivity";
    }

    public static String getGoodsConfirmOrderActivity() {
        return "/main/GoodsConfirmOrderActivity";
    }

    public static String getGoodsDetailCommentAllActivity() {
        return "/main/GoodsDetailCommentAllActivity";
    }

    public static String getGoodsPaySuccessActivity() {
        return "/main/GoodsPaySuccessActivity";
    }

    public static String getSelectAddressActivity() {
        return "/main/SelectAddressActivity";
    }

    public static String getMallOrderActivity() {
        return "/main/MallOrderActivity";
    }

    public static String getGoodsCartConfirmOrderActivity() {
        return "/main/GoodsCartConfirmOrderActivity";
    }

    public static String getMallOrderDetailActivity() {
        return "/main/MallOrderDetailActivity";
    }

    public static String getRequestRefundActivity() {
        return "/main/RequestRefundActivity";
    }

    public static String getLogisticsInformationActivity() {
        return "/main/LogisticsInformationActivity";
    }

    /**邀请有礼**/
    public static String getInviteFriendActivity() {
        return "/main/InviteFriendActivity";
    }

    public static String getServiceChatActivity() {
        // The last getter sits outside any labelled section but follows the same path rule as the
        // rest.
        return "/main/ServiceChatActivity";
    }
}
