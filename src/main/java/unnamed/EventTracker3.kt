/*
 * Every call ends in send, which merges up to two parameter sources into one JSONObject and passes
 * it, with an event name, to EventTracker's instance. The track entry points pick the name and the
 * main parameters from whichever of their aliased arguments is the first non-null. The builder
 * functions only assemble Params, which a caller then passes back as the parameter argument. The
 * object holds no fields, and each send makes a new JSONObject, so builders and track calls can
 * run in any order.
 */
package unnamed

import org.json.JSONObject

/**
 * The app's event facade: each builder gathers an event's parameters (the given positional ones as p0, p1…, the named
 * ones under their names, nulls left out) and each track call hands the event to the analytics reporter,
 * [EventTracker]'s client.
 */
object EventTracker3 {

    /** An event's parameters in the order they were given. */
    class Params(val values: Map<String, Any?>)

    /**
     * Drops null values so that an argument the caller left out never reaches the JSON, then
     * copies the rest into a LinkedHashMap, which keeps the order the pairs were listed in. If a
     * key were repeated, toMap would keep the value of the last pair. Example: params("p2" to 5,
     * "p3" to null, "id" to "a") holds only p2=5 and id=a.
     */
    private fun params(vararg pairs: Pair<String, Any?>) =
        Params(pairs.filter { it.second != null }.toMap(LinkedHashMap()))

    /**
     * Builds the JSON in two layers. First comes params, read according to its runtime type. Then
     * come the entries of more, which are put afterwards and so replace any key params already
     * set. A null name is sent as an empty event name rather than the text "null". A non-finite
     * Double value makes JSONObject.put throw JSONException, and nothing here catches it.
     */
    private fun send(name: Any?, params: Any?, more: Params = Params(emptyMap())) {
        val json = JSONObject()
        // Params and JSONObject keep their own keys. A Map's keys are turned into text, so a null
        // key becomes "null", and org.json removes rather than stores a null Map value. Any other
        // non-null value, such as a plain String, is stored under the single key p1. Example:
        // send("share", "wx") sends event share with {"p1":"wx"}.
        when (params) {
            is Params -> params.values.forEach { (k, v) -> json.put(k, v) }
            is JSONObject -> params.keys().forEach { json.put(it, params.opt(it)) }
            is Map<*, *> -> params.forEach { (k, v) -> json.put(k.toString(), v) }
            // With no parameter source, the event still goes out, carrying only the entries from
            // more.
            null -> Unit
            else -> json.put("p1", params)
        }
        more.values.forEach { (k, v) -> json.put(k, v) }
        EventTracker.getInstance().trackEvent(name?.toString() ?: "", json)
    }

    /**
     * Each of the two main slots takes its first non-null alias, so when two aliases are given,
     * only the earlier one in the chain counts: track(page = "a", eventName = "b") sends event a
     * and drops b. p2, p3, p4 and id form the extra layer and override keys of the same name from
     * the main parameters. Example: track("home", buildEvent(p2 = 1), p2 = 9) sends p2 = 9.
     */
    fun track(
        p0: Any? = null, p1: Any? = null, p2: Any? = null, p3: Any? = null, p4: Any? = null,
        page: Any? = null, eventName: Any? = null, eventId: Any? = null, pa: Any? = null, common: Any? = null,
        extra: Any? = null, eventParams: Any? = null, data: Any? = null, event: Any? = null,
        propertiesJson: Any? = null, paramMap: Any? = null, id: Any? = null
    ) = send(
        p0 ?: page ?: eventName ?: eventId ?: pa ?: common,
        p1 ?: extra ?: eventParams ?: data ?: event ?: propertiesJson ?: paramMap,
        params("p2" to p2, "p3" to p3, "p4" to p4, "id" to id)
    )

    /**
     * A narrower form of track with no extra layer. p0, or else eventId, names the event, and p1,
     * or else event, supplies its parameters.
     */
    fun trackEvent(p0: Any? = null, p1: Any? = null, eventId: Any? = null, event: Any? = null) =
        send(p0 ?: eventId, p1 ?: event)

    /**
     * report, onEvent, reportEvent, reportSimple, uploadEvent, logEvent and userDefinedReport each
     * pass their two arguments straight to send and add nothing. Choosing one over another changes
     * nothing in the JSON that is sent.
     */
    fun report(name: Any?, params: Any?) = send(name, params)

    fun onEvent(name: Any?, params: Any?) = send(name, params)

    fun reportEvent(name: Any?, params: Any?) = send(name, params)

    fun reportSimple(name: Any?, params: Any?) = send(name, params)

    fun uploadEvent(name: Any?, params: Any?) = send(name, params)

    /**
     * tag becomes the event name, and eventData is read by the same type rules as params in send.
     */
    fun logEvent(tag: Any?, eventData: Any?) = send(tag, eventData)

    fun userDefinedReport(name: Any?, params: Any?) = send(name, params)

    /**
     * Builders like this one return Params and send nothing. The result reaches the JSON only when
     * it is passed as the parameter argument of a track or report call, where send copies its
     * entries. Only non-null arguments become keys, so build(position = 2) yields just position=2.
     */
    fun build(
        position: Any? = null,
        action: Any? = null,
        button: Any? = null,
        area: Any? = null,
        themeId: Any? = null,
        inputIntervalFirst: Any? = null,
        widgetStyleCode: Any? = null
    ): Params = params(
        "position" to position, "action" to action, "button" to button, "area" to area, "themeId" to themeId,
        "inputIntervalFirst" to inputIntervalFirst, "widgetStyleCode" to widgetStyleCode
    )

    /**
     * Keys are the argument names as written, p0 to p4 included, so a Params from here that is
     * passed as track's p1 keeps them. If track's own p2 to p4 are also given, they replace this
     * one's values for those keys.
     */
    fun buildDirectoryDetailParam(
        p0: Any? = null,
        p1: Any? = null,
        p2: Any? = null,
        p3: Any? = null,
        p4: Any? = null,
        action: Any? = null,
        tagName: Any? = null
    ): Params = params(
        "p0" to p0, "p1" to p1, "p2" to p2, "p3" to p3, "p4" to p4, "action" to action, "tagName" to tagName
    )

    /**
     * Covers the widest set of keys among these builders: positional p0 to p8 plus many named
     * ones. Each key keeps its argument's spelling, underscores included, as in event_category.
     * Because named arguments bind by name, a caller sets only the keys it needs, and the rest
     * drop out as null.
     */
    fun buildEvent(
        p0: Any? = null,
        p1: Any? = null,
        p2: Any? = null,
        p3: Any? = null,
        p4: Any? = null,
        p5: Any? = null,
        p6: Any? = null,
        p7: Any? = null,
        p8: Any? = null,
        eventId: Any? = null,
        eventName: Any? = null,
        pageId: Any? = null,
        eventStyle: Any? = null,
        eventPage: Any? = null,
        eventKey: Any? = null,
        eventLevel: Any? = null,
        eventCode: Any? = null,
        nodeId: Any? = null,
        entranceOrigin: Any? = null,
        effectType: Any? = null,
        pageName: Any? = null,
        fillType: Any? = null,
        pageInfo: Any? = null,
        screenType: Any? = null,
        contentId: Any? = null,
        userSex: Any? = null,
        entryScene: Any? = null,
        eventAction: Any? = null,
        resolutionKey: Any? = null,
        pageTitle: Any? = null,
        soundName: Any? = null,
        soundType: Any? = null,
        actionContent: Any? = null,
        event_category: Any? = null,
        event_label: Any? = null,
        moduleName: Any? = null,
        fromPage: Any? = null,
        eventTitle: Any? = null,
        eventFlow: Any? = null,
        eventPoint: Any? = null,
        execId: Any? = null,
        payType: Any? = null,
        from: Any? = null,
        page: Any? = null,
        beanType: Any? = null,
        beanId: Any? = null,
        component: Any? = null,
        action: Any? = null,
        label: Any? = null,
        eventValue: Any? = null,
        content: Any? = null,
        actionType: Any? = null,
        id: Any? = null,
        channel: Any? = null,
        pageType: Any? = null,
        referrerPage: Any? = null,
        pageTag: Any? = null,
        eventDt: Any? = null,
        source: Any? = null,
        entNm: Any? = null,
        entId: Any? = null,
        extra: Any? = null,
        referrer: Any? = null,
        instruction: Any? = null,
        position: Any? = null,
        maxPhotoNum: Any? = null,
        photoNum: Any? = null,
        frame: Any? = null,
        code: Any? = null,
        prevPage: Any? = null,
        region: Any? = null,
        location: Any? = null,
        style: Any? = null,
        paramText1: Any? = null,
        cardTitle: Any? = null,
        paramText0: Any? = null,
        statusText: Any? = null,
        resubmitMode: Any? = null,
        widgetCode: Any? = null,
        payStatus: Any? = null,
        goodsName: Any? = null,
        payScene: Any? = null,
        actionName: Any? = null,
        materialId: Any? = null,
        key1: Any? = null,
        key2: Any? = null,
        key3: Any? = null,
        key4: Any? = null,
        key5: Any? = null,
        wallpaperId: Any? = null,
        magicId: Any? = null
    ): Params = params(
        "p0" to p0, "p1" to p1, "p2" to p2, "p3" to p3, "p4" to p4, "p5" to p5, "p6" to p6, "p7" to p7, "p8" to p8,
        "eventId" to eventId, "eventName" to eventName, "pageId" to pageId, "eventStyle" to eventStyle,
        "eventPage" to eventPage, "eventKey" to eventKey, "eventLevel" to eventLevel, "eventCode" to eventCode,
        "nodeId" to nodeId, "entranceOrigin" to entranceOrigin, "effectType" to effectType, "pageName" to pageName,
        "fillType" to fillType, "pageInfo" to pageInfo, "screenType" to screenType, "contentId" to contentId,
        "userSex" to userSex, "entryScene" to entryScene, "eventAction" to eventAction,
        "resolutionKey" to resolutionKey, "pageTitle" to pageTitle, "soundName" to soundName,
        "soundType" to soundType, "actionContent" to actionContent, "event_category" to event_category,
        "event_label" to event_label, "moduleName" to moduleName, "fromPage" to fromPage, "eventTitle" to eventTitle,
        "eventFlow" to eventFlow, "eventPoint" to eventPoint, "execId" to execId, "payType" to payType,
        "from" to from, "page" to page, "beanType" to beanType, "beanId" to beanId, "component" to component,
        "action" to action, "label" to label, "eventValue" to eventValue, "content" to content,
        "actionType" to actionType, "id" to id, "channel" to channel, "pageType" to pageType,
        "referrerPage" to referrerPage, "pageTag" to pageTag, "eventDt" to eventDt, "source" to source,
        "entNm" to entNm, "entId" to entId, "extra" to extra, "referrer" to referrer, "instruction" to instruction,
        "position" to position, "maxPhotoNum" to maxPhotoNum, "photoNum" to photoNum, "frame" to frame,
        "code" to code, "prevPage" to prevPage, "region" to region, "location" to location, "style" to style,
        "paramText1" to paramText1, "cardTitle" to cardTitle, "paramText0" to paramText0, "statusText" to statusText,
        "resubmitMode" to resubmitMode, "widgetCode" to widgetCode, "payStatus" to payStatus,
        "goodsName" to goodsName, "payScene" to payScene, "actionName" to actionName, "materialId" to materialId,
        "key1" to key1, "key2" to key2, "key3" to key3, "key4" to key4, "key5" to key5, "wallpaperId" to wallpaperId,
        "magicId" to magicId
    )

    /**
     * A smaller set: p0 to p5 plus beanType, action, execId and actionType. With no arguments it
     * gives an empty Params, and an event built from that goes out with only track's extra keys.
     */
    fun buildEventParams(
        p0: Any? = null,
        p1: Any? = null,
        p2: Any? = null,
        p3: Any? = null,
        p4: Any? = null,
        p5: Any? = null,
        beanType: Any? = null,
        action: Any? = null,
        execId: Any? = null,
        actionType: Any? = null
    ): Params = params(
        "p0" to p0, "p1" to p1, "p2" to p2, "p3" to p3, "p4" to p4, "p5" to p5, "beanType" to beanType,
        "action" to action, "execId" to execId, "actionType" to actionType
    )

    /**
     * Has no positional keys, so a Params from here that is sent through report yields at most
     * four entries.
     */
    fun buildPageParams(
        pageId: Any? = null,
        areaId: Any? = null,
        positionId: Any? = null,
        reserved: Any? = null
    ): Params = params("pageId" to pageId, "areaId" to areaId, "positionId" to positionId, "reserved" to reserved)

    /**
     * The largest builder by parameter count. Its keys match the argument names exactly, so pairs
     * such as pageName and page_name, or pageId and pageID, stay separate JSON keys, because JSON
     * keys are case-sensitive. Positional calls fill from the start: buildParams("a", "b") sets
     * p0=a and p1=b.
     */
    fun buildParams(
        p0: Any? = null,
        p1: Any? = null,
        p2: Any? = null,
        p3: Any? = null,
        p4: Any? = null,
        p5: Any? = null,
        p6: Any? = null,
        p7: Any? = null,
        p8: Any? = null,
        要素1: Any? = null,
        要素2: Any? = null,
        要素3: Any? = null,
        要素4: Any? = null,
        contentId: Any? = null,
        source: Any? = null,
        actionType: Any? = null,
        pageId: Any? = null,
        buttonName: Any? = null,
        extraId: Any? = null,
        scene: Any? = null,
        objectState: Any? = null,
        objectTypeName: Any? = null,
        pageTag: Any? = null,
        orderId: Any? = null,
        buttonId: Any? = null,
        activity_type: Any? = null,
        vip_suspend_page: Any? = null,
        subject_id: Any? = null,
        action_type: Any? = null,
        drawing_detail_id: Any? = null,
        pay_mode_type: Any? = null,
        query_filter_range: Any? = null,
        vip_goods_code: Any? = null,
        vip_open_type: Any? = null,
        action: Any? = null,
        category: Any? = null,
        wallpaperId: Any? = null,
        channel: Any? = null,
        status: Any? = null,
        eventNm: Any? = null,
        button: Any? = null,
        dialogNm: Any? = null,
        widgetName: Any? = null,
        pendingWidgetCode: Any? = null,
        currentWidgetCode: Any? = null,
        videoId: Any? = null,
        sourceTypes: Any? = null,
        configIds: Any? = null,
        musicId: Any? = null,
        musicName: Any? = null,
        eventType: Any? = null,
        page: Any? = null,
        module: Any? = null,
        sourceType: Any? = null,
        configId: Any? = null,
        value: Any? = null,
        element: Any? = null,
        actionName: Any? = null,
        url: Any? = null,
        ext1: Any? = null,
        object_id: Any? = null,
        contentType: Any? = null,
        lock: Any? = null,
        act: Any? = null,
        page_name: Any? = null,
        block_id: Any? = null,
        click_num: Any? = null,
        comp_id: Any? = null,
        extra: Any? = null,
        itemId: Any? = null,
        elementName: Any? = null,
        elementTitle: Any? = null,
        state: Any? = null,
        payType: Any? = null,
        fromPage: Any? = null,
        pa: Any? = null,
        cla: Any? = null,
        lab: Any? = null,
        objectId: Any? = null,
        content: Any? = null,
        id: Any? = null,
        pageName: Any? = null,
        moduleName: Any? = null,
        type: Any? = null,
        customDetail: Any? = null,
        feedItemId: Any? = null,
        pageImpressionId: Any? = null,
        pageViewType: Any? = null,
        info: Any? = null,
        itemSn: Any? = null,
        imgSource: Any? = null,
        checkUnlockStatus: Any? = null,
        paramId: Any? = null,
        pageState: Any? = null,
        paidStatus: Any? = null,
        page_source: Any? = null,
        entrance: Any? = null,
        item_name: Any? = null,
        tab_name: Any? = null,
        mediaMode: Any? = null,
        title: Any? = null,
        pageID: Any? = null,
        keyPageDis: Any? = null,
        event: Any? = null,
        releaseType: Any? = null,
        elementContent: Any? = null,
        elementCollect: Any? = null,
        conceptVersion: Any? = null,
        elementChoice: Any? = null,
        activityTag: Any? = null,
        detailTag: Any? = null,
        code: Any? = null,
        forceRatio: Any? = null,
        subElement: Any? = null,
        area: Any? = null,
        slot: Any? = null,
        typeName: Any? = null,
        foregroundName: Any? = null,
        widgetCode: Any? = null,
        localId: Any? = null,
        avatarLabel: Any? = null,
        positionLabel: Any? = null,
        themeName: Any? = null,
        imageLabel: Any? = null,
        canvasId: Any? = null,
        res: Any? = null,
        maxSizes: Any? = null,
        selectedSizes: Any? = null,
        recordName: Any? = null,
        interval: Any? = null,
        rowType: Any? = null,
        rowCount: Any? = null,
        locationSource: Any? = null,
        maxCount: Any? = null,
        selectedCount: Any? = null,
        borderName: Any? = null,
        widget_id: Any? = null,
        wallpaper_id: Any? = null,
        app_id: Any? = null,
        app_click_id: Any? = null,
        app_custom: Any? = null,
        widget_style: Any? = null,
        shape_id: Any? = null,
        size_id: Any? = null,
        widgetNowCode: Any? = null,
        jumpSource: Any? = null,
        contentName: Any? = null,
        subPage: Any? = null,
        clickBtn: Any? = null,
        applyWay: Any? = null,
        clickBtnId: Any? = null,
        skinId: Any? = null,
        from_sizeStr: Any? = null,
        actionContent: Any? = null,
        categoryName: Any? = null,
        errorCode: Any? = null,
        currentPage: Any? = null,
        contentTitle: Any? = null,
        contentCode: Any? = null,
        mediaId: Any? = null,
        header: Any? = null,
        key: Any? = null,
        belong: Any? = null,
        argues: Any? = null
    ): Params = params(
        "p0" to p0, "p1" to p1, "p2" to p2, "p3" to p3, "p4" to p4, "p5" to p5, "p6" to p6, "p7" to p7, "p8" to p8,
        "要素1" to 要素1, "要素2" to 要素2, "要素3" to 要素3, "要素4" to 要素4,
        "contentId" to contentId, "source" to source, "actionType" to actionType, "pageId" to pageId,
        "buttonName" to buttonName, "extraId" to extraId, "scene" to scene, "objectState" to objectState,
        "objectTypeName" to objectTypeName, "pageTag" to pageTag, "orderId" to orderId, "buttonId" to buttonId,
        "activity_type" to activity_type, "vip_suspend_page" to vip_suspend_page, "subject_id" to subject_id,
        "action_type" to action_type, "drawing_detail_id" to drawing_detail_id, "pay_mode_type" to pay_mode_type,
        "query_filter_range" to query_filter_range, "vip_goods_code" to vip_goods_code,
        "vip_open_type" to vip_open_type, "action" to action, "category" to category, "wallpaperId" to wallpaperId,
        "channel" to channel, "status" to status, "eventNm" to eventNm, "button" to button, "dialogNm" to dialogNm,
        "widgetName" to widgetName, "pendingWidgetCode" to pendingWidgetCode,
        "currentWidgetCode" to currentWidgetCode, "videoId" to videoId, "sourceTypes" to sourceTypes,
        "configIds" to configIds, "musicId" to musicId, "musicName" to musicName, "eventType" to eventType,
        "page" to page, "module" to module, "sourceType" to sourceType, "configId" to configId, "value" to value,
        "element" to element, "actionName" to actionName, "url" to url, "ext1" to ext1, "object_id" to object_id,
        "contentType" to contentType, "lock" to lock, "act" to act, "page_name" to page_name, "block_id" to block_id,
        "click_num" to click_num, "comp_id" to comp_id, "extra" to extra, "itemId" to itemId,
        "elementName" to elementName, "elementTitle" to elementTitle, "state" to state, "payType" to payType,
        "fromPage" to fromPage, "pa" to pa, "cla" to cla, "lab" to lab, "objectId" to objectId, "content" to content,
        "id" to id, "pageName" to pageName, "moduleName" to moduleName, "type" to type,
        "customDetail" to customDetail, "feedItemId" to feedItemId, "pageImpressionId" to pageImpressionId,
        "pageViewType" to pageViewType, "info" to info, "itemSn" to itemSn, "imgSource" to imgSource,
        "checkUnlockStatus" to checkUnlockStatus, "paramId" to paramId, "pageState" to pageState,
        "paidStatus" to paidStatus, "page_source" to page_source, "entrance" to entrance, "item_name" to item_name,
        "tab_name" to tab_name, "mediaMode" to mediaMode, "title" to title, "pageID" to pageID,
        "keyPageDis" to keyPageDis, "event" to event, "releaseType" to releaseType,
        "elementContent" to elementContent, "elementCollect" to elementCollect, "conceptVersion" to conceptVersion,
        "elementChoice" to elementChoice, "activityTag" to activityTag, "detailTag" to detailTag, "code" to code,
        "forceRatio" to forceRatio, "subElement" to subElement, "area" to area, "slot" to slot,
        "typeName" to typeName, "foregroundName" to foregroundName, "widgetCode" to widgetCode, "localId" to localId,
        "avatarLabel" to avatarLabel, "positionLabel" to positionLabel, "themeName" to themeName,
        "imageLabel" to imageLabel, "canvasId" to canvasId, "res" to res, "maxSizes" to maxSizes,
        "selectedSizes" to selectedSizes, "recordName" to recordName, "interval" to interval, "rowType" to rowType,
        "rowCount" to rowCount, "locationSource" to locationSource, "maxCount" to maxCount,
        "selectedCount" to selectedCount, "borderName" to borderName, "widget_id" to widget_id,
        "wallpaper_id" to wallpaper_id, "app_id" to app_id, "app_click_id" to app_click_id,
        "app_custom" to app_custom, "widget_style" to widget_style, "shape_id" to shape_id, "size_id" to size_id,
        "widgetNowCode" to widgetNowCode, "jumpSource" to jumpSource, "contentName" to contentName,
        "subPage" to subPage, "clickBtn" to clickBtn, "applyWay" to applyWay, "clickBtnId" to clickBtnId,
        "skinId" to skinId, "from_sizeStr" to from_sizeStr, "actionContent" to actionContent,
        "categoryName" to categoryName, "errorCode" to errorCode, "currentPage" to currentPage,
        "contentTitle" to contentTitle, "contentCode" to contentCode, "mediaId" to mediaId, "header" to header,
        "key" to key, "belong" to belong, "argues" to argues
    )

    /**
     * Positional arguments bind in declaration order, so a sixth positional value lands on
     * pageName and a seventh on source.
     */
    fun buildProperties(
        p0: Any? = null,
        p1: Any? = null,
        p2: Any? = null,
        p3: Any? = null,
        p4: Any? = null,
        pageName: Any? = null,
        source: Any? = null,
        code: Any? = null,
        widgetName: Any? = null
    ): Params = params(
        "p0" to p0, "p1" to p1, "p2" to p2, "p3" to p3, "p4" to p4, "pageName" to pageName, "source" to source,
        "code" to code, "widgetName" to widgetName
    )

    /**
     * Only positional keys: buildTrackParams(1, null, 3) yields p0=1 and p2=3, with no p1 because
     * null is dropped.
     */
    fun buildTrackParams(
        p0: Any? = null,
        p1: Any? = null,
        p2: Any? = null,
        p3: Any? = null,
        p4: Any? = null
    ): Params = params("p0" to p0, "p1" to p1, "p2" to p2, "p3" to p3, "p4" to p4)

    /**
     * Despite its name, copy reads no existing Params; like the other builders, it makes a new one
     * from its arguments. A JSONObject passed as properties is stored as one nested value under
     * that key, not merged in, because send spreads only its top-level parameter argument.
     */
    fun copy(
        p0: Any? = null,
        p1: Any? = null,
        p2: Any? = null,
        p3: Any? = null,
        p4: Any? = null,
        p5: Any? = null,
        eventPage: Any? = null,
        clickId: Any? = null,
        activity: Any? = null,
        element: Any? = null,
        action: Any? = null,
        execId: Any? = null,
        sceneInfo: Any? = null,
        pageLink: Any? = null,
        tabName: Any? = null,
        sex: Any? = null,
        planJumpId: Any? = null,
        category: Any? = null,
        label: Any? = null,
        source: Any? = null,
        themeId: Any? = null,
        themeTitle: Any? = null,
        actionType: Any? = null,
        contentId: Any? = null,
        actionDetail: Any? = null,
        from: Any? = null,
        widgetId: Any? = null,
        widgetName: Any? = null,
        e: Any? = null,
        page: Any? = null,
        area: Any? = null,
        module: Any? = null,
        properties: Any? = null,
        refPageId: Any? = null,
        abName: Any? = null,
        abList: Any? = null,
        widgetApply: Any? = null,
        widgetGuide: Any? = null,
        size: Any? = null,
        widgetType: Any? = null,
        state: Any? = null,
        extra: Any? = null
    ): Params = params(
        "p0" to p0, "p1" to p1, "p2" to p2, "p3" to p3, "p4" to p4, "p5" to p5, "eventPage" to eventPage,
        "clickId" to clickId, "activity" to activity, "element" to element, "action" to action, "execId" to execId,
        "sceneInfo" to sceneInfo, "pageLink" to pageLink, "tabName" to tabName, "sex" to sex,
        "planJumpId" to planJumpId, "category" to category, "label" to label, "source" to source,
        "themeId" to themeId, "themeTitle" to themeTitle, "actionType" to actionType, "contentId" to contentId,
        "actionDetail" to actionDetail, "from" to from, "widgetId" to widgetId, "widgetName" to widgetName, "e" to e,
        "page" to page, "area" to area, "module" to module, "properties" to properties, "refPageId" to refPageId,
        "abName" to abName, "abList" to abList, "widgetApply" to widgetApply, "widgetGuide" to widgetGuide,
        "size" to size, "widgetType" to widgetType, "state" to state, "extra" to extra
    )

    /**
     * Reaches p12, the highest positional index of any builder here. The col_ keys are written
     * exactly as listed, so only those numbers can appear, for example col_2 and col_3 but never a
     * col_4.
     */
    fun createEvent(
        p0: Any? = null,
        p1: Any? = null,
        p2: Any? = null,
        p3: Any? = null,
        p4: Any? = null,
        p5: Any? = null,
        p6: Any? = null,
        p7: Any? = null,
        p8: Any? = null,
        p9: Any? = null,
        p10: Any? = null,
        p11: Any? = null,
        p12: Any? = null,
        col_2: Any? = null,
        col_3: Any? = null,
        action: Any? = null,
        col_6: Any? = null,
        col_7: Any? = null,
        col_10: Any? = null,
        col_15: Any? = null,
        col_19: Any? = null,
        content: Any? = null,
        title: Any? = null,
        state: Any? = null,
        actionName: Any? = null,
        status: Any? = null,
        maxSelectCount: Any? = null,
        selectCount: Any? = null,
        borderRecordName: Any? = null,
        pollingInterval: Any? = null,
        widgetName: Any? = null,
        widgetCode: Any? = null,
        objectArea: Any? = null,
        objectCode: Any? = null,
        eventName: Any? = null,
        popName: Any? = null,
        page_id: Any? = null,
        page_type: Any? = null,
        option: Any? = null,
        value: Any? = null,
        wallpaperId: Any? = null
    ): Params = params(
        "p0" to p0, "p1" to p1, "p2" to p2, "p3" to p3, "p4" to p4, "p5" to p5, "p6" to p6, "p7" to p7, "p8" to p8,
        "p9" to p9, "p10" to p10, "p11" to p11, "p12" to p12, "col_2" to col_2, "col_3" to col_3, "action" to action,
        "col_6" to col_6, "col_7" to col_7, "col_10" to col_10, "col_15" to col_15, "col_19" to col_19,
        "content" to content, "title" to title, "state" to state, "actionName" to actionName, "status" to status,
        "maxSelectCount" to maxSelectCount, "selectCount" to selectCount, "borderRecordName" to borderRecordName,
        "pollingInterval" to pollingInterval, "widgetName" to widgetName, "widgetCode" to widgetCode,
        "objectArea" to objectArea, "objectCode" to objectCode, "eventName" to eventName, "popName" to popName,
        "page_id" to page_id, "page_type" to page_type, "option" to option, "value" to value,
        "wallpaperId" to wallpaperId
    )

    /**
     * Mixes snake_case keys such as file_path with camelCase ones such as templateId. Each key is
     * its argument's name, so both styles reach the JSON side by side, unchanged.
     */
    fun createEventParams(
        p0: Any? = null,
        p1: Any? = null,
        p2: Any? = null,
        p3: Any? = null,
        p4: Any? = null,
        file_path: Any? = null,
        element_content: Any? = null,
        element_name: Any? = null,
        resource_id: Any? = null,
        ext: Any? = null,
        category: Any? = null,
        action: Any? = null,
        label: Any? = null,
        value: Any? = null,
        templateId: Any? = null,
        payType: Any? = null,
        position: Any? = null,
        goodsName: Any? = null,
        productName: Any? = null
    ): Params = params(
        "p0" to p0, "p1" to p1, "p2" to p2, "p3" to p3, "p4" to p4, "file_path" to file_path,
        "element_content" to element_content, "element_name" to element_name, "resource_id" to resource_id,
        "ext" to ext, "category" to category, "action" to action, "label" to label, "value" to value,
        "templateId" to templateId, "payType" to payType, "position" to position, "goodsName" to goodsName,
        "productName" to productName
    )

    /**
     * When this Params goes through track together with track's own id argument, track's id
     * replaces the id set here.
     */
    fun createParams(
        p0: Any? = null,
        p1: Any? = null,
        p2: Any? = null,
        p3: Any? = null,
        p4: Any? = null,
        id: Any? = null,
        actionName: Any? = null,
        actionState: Any? = null,
        qrcodeId: Any? = null
    ): Params = params(
        "p0" to p0, "p1" to p1, "p2" to p2, "p3" to p3, "p4" to p4, "id" to id, "actionName" to actionName,
        "actionState" to actionState, "qrcodeId" to qrcodeId
    )

    /**
     * Has no positional keys, so values go in by name or in the listed order: pageEyes,
     * moduleEyes, pageSource, obtainType, keyWords.
     */
    fun curTabReportInfo(
        pageEyes: Any? = null,
        moduleEyes: Any? = null,
        pageSource: Any? = null,
        obtainType: Any? = null,
        keyWords: Any? = null
    ): Params = params(
        "pageEyes" to pageEyes, "moduleEyes" to moduleEyes, "pageSource" to pageSource, "obtainType" to obtainType,
        "keyWords" to keyWords
    )

    /**
     * Four positional keys plus wallpaperId; gen("x") yields only p0=x.
     */
    fun gen(
        p0: Any? = null,
        p1: Any? = null,
        p2: Any? = null,
        p3: Any? = null,
        wallpaperId: Any? = null
    ): Params = params("p0" to p0, "p1" to p1, "p2" to p2, "p3" to p3, "wallpaperId" to wallpaperId)

    /**
     * Same shape as gen, with priorityTaskId in place of wallpaperId.
     */
    fun generatePriorityData(
        p0: Any? = null,
        p1: Any? = null,
        p2: Any? = null,
        p3: Any? = null,
        priorityTaskId: Any? = null
    ): Params = params("p0" to p0, "p1" to p1, "p2" to p2, "p3" to p3, "priorityTaskId" to priorityTaskId)

    /**
     * With no arguments, newParams() returns an empty Params. Passing that to send still sends the
     * event, with no keys from it.
     */
    fun newParams(
        p0: Any? = null,
        p1: Any? = null,
        p2: Any? = null,
        p3: Any? = null,
        p4: Any? = null,
        p5: Any? = null,
        fromPage: Any? = null
    ): Params = params("p0" to p0, "p1" to p1, "p2" to p2, "p3" to p3, "p4" to p4, "p5" to p5, "fromPage" to fromPage)
}
