// Stand-in for JDCityPicker's JDCityConfig (com.lljjcoder.style.cityjd): which levels the picker
// asks for (province, city and district).
package com.lljjcoder.style.cityjd;

public class JDCityConfig {

    private ShowType showType = ShowType.PRO_CITY_DIS;

    public ShowType getShowType() {
        return showType;
    }

    public void setShowType(ShowType showType) {
        this.showType = showType;
    }

    public enum ShowType {
        PRO_CITY_DIS
    }

    public static class Builder {
        public JDCityConfig build() {
            return new JDCityConfig();
        }
    }
}
