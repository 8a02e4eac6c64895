/*
 * Holds two static lists, of ViewData and FormWidgetData, shared by every caller.
 */
package symeto.appdataanalysis.entity;

import java.util.ArrayList;
import java.util.List;

public class EventData {
    /**
     * Constructing EventData neither creates nor clears these lists.
     */
    public static List<ViewData> eventList=new ArrayList<ViewData>();
    public static List<FormWidgetData> widgetDataList=new ArrayList<FormWidgetData>();
    public EventData(){}

}
