/*
 * Builds one string of key:value entries; put appends and getProperty drops the final separator.
 */
package symeto.appdataanalysis.entity;

public class EventProperty {
    private String property;
    public EventProperty(){
        property="";
    }
    // entries are stored as "key:value", separated by '$'
    public void put(String key,String value){
        property+=key+":"+value+"$";
    }
    public String getProperty(){
        if(property.isEmpty()){
            return property;
        }
        // After put("a","1") and put("b","2"), the stored "a:1$b:2$" is returned as "a:1$b:2".
        return property.substring(0,property.length()-1);
    }
}
