package unnamed;

/** The user's purchase state: VIP until expireTime (0: none) and the code redeemed, if any. */
public class UserStatus {
    private long expireTime;
    private String code;

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
