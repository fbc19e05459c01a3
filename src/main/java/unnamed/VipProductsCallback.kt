package unnamed

import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

import java.util.ArrayList

/**
 * 商品列表回调
 */
interface VipProductsCallback : BaseCallback {
    /**
     * 商品列表加载成功
     * @param products 商品列表
     */
    fun onProductsLoaded(products: ArrayList<VipProductBean>)
}
