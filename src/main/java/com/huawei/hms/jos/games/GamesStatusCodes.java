package com.huawei.hms.jos.games;

/**
 * Game Status code
 */
public interface GamesStatusCodes {
    /**
     * The operation is successful.
     */
    int GAME_STATE_SUCCESS = 0;

    /**
     * Other game exception.
     */
    int GAME_STATE_FAILED = -1;

    /**
     * Other game exception.
     */
    int GAME_STATE_ERROR = 7001;

    /**
     * Network error.
     */
    int GAME_STATE_NETWORK_ERROR = 7002;

    /**
     * Operation canceled.
     */
    int GAME_STATE_USER_CANCEL = 7003;

    /**
     * User canceled login.
     */
    int GAME_STATE_USER_CANCEL_LOGIN = 7004;

    /**
     * Wrong parameters.
     */
    int GAME_STATE_PARAM_ERROR = 7005;

    /**
     * Not support.
     */
    int GAME_STATE_NO_SUPPORT = 7006;

    /**
     * Not support.
     */
    int GAME_STATE_NOT_SUPPORT = 7010;

    /**
     * Some param is empty
     */
    int GAME_STATE_PARAM_NULL = 7011;

    /**
     * Repeat calling of API.
     */
    int GAME_STATE_CALL_REPEAT = 7012;

    /**
     * User not login Id.
     */
    int GAME_STATE_NOT_LOGIN = 7013;

    /**
     * User disagree protocol.
     */
    int GAME_STATE_DISAGREE_PROTOCOL = 7014;

    /**
     * Not register.
     */
    int GAME_STATE_NOT_REGISTER = 7015;

    /**
     * Pass real name authorization.
     */
    int GAME_STATE_REALNAME_REGISTER = 7016;

    /**
     * Register fail.
     */
    int GAME_STATE_REGISTER_FAIL = 7017;

    /**
     * Init not call.
     */
    int GAME_STATE_NOT_INIT = 7018;

    /**
     * can't found suitable game
     */
    int GAME_STATE_GAME_NOT_FOUND = 7020;

    /**
     * The achievement's upgrade number is invalid.
     */
    int GAME_STATE_ACHIEVEMENT_NO_UPGRADE = 7200;

    /**
     * The achievement is not exist.
     */
    int GAME_STATE_ACHIEVEMENT_NONEXIST = 7201;

    /**
     * The achievement has already been unlocked.
     */
    int GAME_STATE_ACHIEVEMENT_UNLOCKED = 7202;

    /**
     * The achievement unlock fail.
     */
    int GAME_STATE_ACHIEVEMENT_UNLOCK_FAILED = 7203;

    /**
     * The achievement is not support for this build type.
     */
    int GAME_STATE_ACHIEVEMENT_NOT_SUPPORT = 7204;

    /**
     * The ranking is not support for this build type.
     */
    int GAME_STATE_RANKINGS_NOT_SUPPORT = 7205;

    /**
     * The saved game is not support for this build type.
     */
    int GAME_STATE_SAVEGAME_NOT_SUPPORT = 7212;

    /**
     * The ranking is not exist.
     */
    int GAME_STATE_RINGINGS_NOT_FOUND = 7215;

    /**
     * The archive image is not support for this build type.
     */
    int GAME_STATE_ARCHIVE_IMAGE_NOT_SUPPORT = 7216;

    /**
     * The archive is not exist.
     */
    int GAME_STATE_ARCHIVE_NOT_FOUND = 7211;

    /**
     * Open the archive failed.
     */
    int GAME_STATE_ARCHIVE_OPEN_FAILED = 7208;

    /**
     * Add the archive file failed.
     */
    int GAME_STATE_ARCHIVE_ADD_FAILED = 7209;

    /**
     * Resolve conflict failed.
     */
    int GAME_STATE_ARCHIVE_CONFLICT_LOST = 7207;

    /**
     * Get the App Sand box directory failed.
     */
    int GAME_STATE_ARCHIVE_DIRECTORY_FAILED = 7210;

    /**
     * Archive data local commit.
     */
    int GAME_STATE_ARCHIVE_COMMIT_CACHED = 7217;

    /**
     * Archive size max limit.
     */
    int GAME_STATE_ARCHIVE_SIZE_MAX_LIMIT = 7214;

    /**
     * Archive num max limit.
     */
    int GAME_STATE_ARCHIVE_NUM_MAX_LIMIT = 7213;

    /**
     * Archive cloud drive not allow to access.
     */
    int GAME_STATE_ARCHIVE_NO_DRIVE = 7219;

    /**
     * Has no description. Codes are not declared in numeric order and skip values (7007-7009,
     * 7019, 7021-7023, 7206), so check by value before adding one.
     */
    int GAME_STATE_GAMESERVICE_AUTHOR_FAILURE = 7218;

    /**
     * 7024 belongs to the general 70xx range even though it follows the archive block. NO_SUPPORT
     * (7006) and NOT_SUPPORT (7010) share a description but are different values, so compare
     * against the exact constant.
     */
    int GAME_STATE_APPGALLERY_NOT_SUPPORT = 7024;
}
