package com.xm.tools_push_sdk.api

/**
 * 场景触发回调接口。
 */
interface SceneTriggerListener {

    /**
     * 当场景触发时的回调。
     *
     * @param sceneType 触发的场景类型
     */
    fun onSceneTriggered(sceneType: SceneType)
}
