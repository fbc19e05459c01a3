/*
 * Holds compile-time constants for the module: its debug flag, build type and version name and
 * code, plus the utility library's version and package path.
 */
package unnamed;

/**
 * The build config for module.
 */
public final class LibraryBuildConfig {

    /****************************************************** Module config ******************************************************/

    /**
     * 是否调试
     */
    public static final boolean DEBUG = false;

    /**
     * 模块版本号
     */
    public static final String VERSION_NAME = "1.3.5";

    /****************************************************** Other config ******************************************************/

    /**
     * 工具类库版本号
     */
    public static final String LIBRARY_VERSION = "2.2.8";
    /**
     * Each code is its version name's digits joined together (2.2.8 gives 228, and 1.3.5 gives
     * 135), so change a name and its code together.
     */
    public static final int LIBRARY_VERSION_CODE = 228;

    /**
     * 模块版本代码
     */
    public static final int VERSION_CODE = 135;

    /**
     * 运行环境
     */
    public static final String BUILD_TYPE = "release";

    /**
     * 工具类库包名路径
     */
    public static final String LIBRARY_PACKAGE_NAME = "dev.utils";
}
