/*
 * A bean filled from one varList entry; unlike CarInfo, its fields start null and its setters
 * store null unchanged, so callers must expect null.
 */
package lorvedor.test.com.gps.model;

/**
 * One contact (car user) of the contacts list: NICKNAME and PHONE of the reply's varList.
 */
public class ContactEntry {

    private String nickname;
    private String phone;

    public ContactEntry() {
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
