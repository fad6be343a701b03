/*
 * A bean for one ORDER_LIST row; both values stay the reply's strings, so the amount is text
 * rather than a number and may be null.
 */
package lorvedor.test.com.gps.model;

/**
 * One recharge record of the ORDER_LIST reply: when it was paid and the amount.
 */
public class OrderItem {

    private String created;
    private String price;

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
