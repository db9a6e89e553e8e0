/*
 * Order categories, each pairing an int code with a display description.
 */
package bean;

public enum OrderType{
    Default(0,"未知"),
    One(1,"6元充值"),
    Two(2,"10元充值"),
    Three(3,"50元充值"),
    Single(4,"单条购买"),
    Month(5,"包月订阅"),
    Year(6,"包年订阅")
    ;
    int code;
    String describe;
    
    private OrderType(int code,String describe){
    	this.code=code;
    	this.describe=describe;
    }
    
    public String getDescribe(){
    	return describe;
    }
    
    /**
     * Linear scan over values(); an unknown code such as 7 falls through to Default instead of
     * returning null.
     */
    public static OrderType getOrderType(int code){
        for(OrderType ot:values()){
            if(ot.code==code){
                return ot;
            }
        }
        return Default;
    }
}
