/*
 * Describes a task's execution source: its id, its VIP-feature flag, and optionally its author.
 */
package unnamed;

import com.dalritro.pipi.wallpaper.home.bean.AuthorBean;

/**
 * 具体任务执行源
 */
public interface ExecInfo {

    /**
     * 具体任务执行源id
     */
    String getExecId();

    /**
     * 作者信息
     */
    default AuthorBean getExecAuthorPhoto() {
        // Implementations without author data may leave this, so callers can receive null.
        return null;
    }

    /**
     * 是否是Vip专属功能
     */
    int getExecVipFeatures();
}
