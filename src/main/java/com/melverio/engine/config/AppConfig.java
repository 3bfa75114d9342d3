package com.melverio.engine.config;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A mini app's app.json: its window (navigation bar) and its tab bar.
 */
public class AppConfig {

    private Config config;

    public Config getConfig() {
        return config;
    }

    public static class Config {
        private Window window;
        @SerializedName("tabBar")
        private Tabbar tabbar;

        public Window getWindow() {
            return window;
        }

        public Tabbar getTabbar() {
            return tabbar;
        }
    }

    public static class Window {
        private String navigationBarTitleText;
        private String navigationBarBackgroundColor;

        public String getNavigationBarTitleText() {
            return navigationBarTitleText;
        }

        public String getNavigationBarBackgroundColor() {
            return navigationBarBackgroundColor;
        }
    }

    public static class Tabbar {
        private String color;
        private String selectedColor;
        private String backgroundColor;
        private List<TabbarItem> list;

        public String getColor() {
            return color;
        }

        public String getSelectedColor() {
            return selectedColor;
        }

        public String getBackgroudColor() {
            return backgroundColor;
        }

        public List<TabbarItem> getList() {
            return list;
        }
    }

    public static class TabbarItem {
        private String text;
        private String iconPath;
        private String selectedIconPath;

        public String getText() {
            return text;
        }

        public String getIconPath() {
            return iconPath;
        }

        public String getSelecedIconPath() {
            return selectedIconPath;
        }
    }
}
