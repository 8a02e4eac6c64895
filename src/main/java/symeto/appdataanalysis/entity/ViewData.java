/*
 * An empty data holder with only a public no-argument constructor.
 */
package symeto.appdataanalysis.entity;

/**
 * 页面控件事件数据，EventData.eventList的元素
 *
 */
public class ViewData {
    public ViewData(){}

}
