/*
 * Holds one car record, or one picker choice, as plain strings set only through setters or through
 * constructors that call them. No field is derived from another, and nothing is checked beyond
 * null, so each value is whatever text the caller or the reply supplied.
 */
package lorvedor.test.com.gps.model;

/**
 * A car's settings (brand, model, frame number, voltage, tyre, colour, battery, power, speed,
 * purchase and dealer data), also one option row of the pickers. Every field starts "" and a
 * setter given null stores "", so no getter returns null. Voltage and tyre size are stored
 * without units ("60", "12"); the option labels keep theirs ("45AH", "1000W", "30km/h").
 */
public class CarInfo {

    /**
     * Ids and names are separate fields; an entry built from a name alone keeps an empty id.
     */
    private String brandId = "";
    private String brandName = "";
    private String modelId = "";
    private String modelName = "";
    private String frameNum = "";
    private String color = "";
    private String voltage = "";
    private String tireSize = "";
    private String buyTime = "";
    private String location = "";
    private String dealer = "";
    private String dealerPhone = "";
    private String capacity = "";
    private String motorPower = "";
    private String maxSpeed = "";

    /**
     * Every field keeps its empty-string initializer.
     */
    public CarInfo() {
    }

    /** The model list's "其他" entry: a model name without id. */
    public CarInfo(String modelName) {
        // Goes through the setter, so a null name also ends up as an empty string.
        setModelName(modelName);
    }

    /**
     * An option of a picker: type "color", "battery", "power" or "speed" puts the label into the
     * colour, capacity, motor power or top speed.
     */
    public CarInfo(String type, String value) {
        // A null type throws NullPointerException here; an unknown type leaves every field empty.
        // Example: ("battery", "45AH") sets only capacity, to "45AH".
        if (type.equals("color")) {
            setColor(value);
        } else if (type.equals("battery")) {
            setCapacity(value);
        } else if (type.equals("power")) {
            setMotorPower(value);
        } else if (type.equals("speed")) {
            setMaxSpeed(value);
        }
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        // Every setter below maps null to "" in the same way, so callers need no null checks:
        // setBrandId(null) leaves "".
        this.brandId = brandId == null ? "" : brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName == null ? "" : brandName;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId == null ? "" : modelId;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName == null ? "" : modelName;
    }

    public String getFrameNum() {
        return frameNum;
    }

    public void setFrameNum(String frameNum) {
        // Stored as text; no format or length is enforced.
        this.frameNum = frameNum == null ? "" : frameNum;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color == null ? "" : color;
    }

    public String getVoltage() {
        return voltage;
    }

    public void setVoltage(String voltage) {
        // Nothing strips or adds a unit, so whatever text arrives is kept exactly as given.
        this.voltage = voltage == null ? "" : voltage;
    }

    public String getTireSize() {
        return tireSize;
    }

    public void setTireSize(String tireSize) {
        this.tireSize = tireSize == null ? "" : tireSize;
    }

    public String getBuyTime() {
        return buyTime;
    }

    public void setBuyTime(String buyTime) {
        // Kept as text without parsing, so its format is whatever the caller passes.
        this.buyTime = buyTime == null ? "" : buyTime;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location == null ? "" : location;
    }

    public String getDealer() {
        return dealer;
    }

    public void setDealer(String dealer) {
        this.dealer = dealer == null ? "" : dealer;
    }

    public String getDealerPhone() {
        return dealerPhone;
    }

    public void setDealerPhone(String dealerPhone) {
        // Kept as text, so leading zeros and separators in the number survive.
        this.dealerPhone = dealerPhone == null ? "" : dealerPhone;
    }

    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        // The two-argument constructor's "battery" option writes this same field.
        this.capacity = capacity == null ? "" : capacity;
    }

    public String getMotorPower() {
        return motorPower;
    }

    public void setMotorPower(String motorPower) {
        this.motorPower = motorPower == null ? "" : motorPower;
    }

    public String getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(String maxSpeed) {
        this.maxSpeed = maxSpeed == null ? "" : maxSpeed;
    }
}
