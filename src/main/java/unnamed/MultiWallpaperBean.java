package unnamed;

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean;
import java.util.ArrayList;

/** The playlist ("multiclass") wallpaper as it is saved: its videos (up to ten) and the one playing now. */
public class MultiWallpaperBean {
    private int currentIndex;
    private ArrayList<WallPaperBean> wallpaperList = new ArrayList<>();

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public ArrayList<WallPaperBean> getWallpaperList() {
        return wallpaperList;
    }

    public void setWallpaperList(ArrayList<WallPaperBean> wallpaperList) {
        this.wallpaperList = wallpaperList;
    }
}
