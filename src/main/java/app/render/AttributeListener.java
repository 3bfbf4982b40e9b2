package app.render;

/**
 * UI属性回调，用来设置按钮、文字等信息
 */
public interface AttributeListener {
    /**
     * UI属性按钮需要enable
     * @param type UI类型
     * @param object 属性值
     */
    void onAttributeSet(String type, Object object);
    /**
     * UI属性按钮需要disable
     * @param type UI类型
     * @param object 属性值
     */
    void onAttributeRemoved(String type, Object object);
}
