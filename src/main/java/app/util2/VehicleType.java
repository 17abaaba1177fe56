/*
 * Four vehicle categories, each with a display label and its licence classes as codes joined by
 * "/". toShortName maps bus, truck and motor to short English names and anything else, null
 * included, to "Car".
 */
package app.util2;

public enum VehicleType {
    car("小车", "C1/C2/C3"),
    bus("客车", "A1/A3/B1"),
    truck("货车", "A2/B2"),
    motor("摩托车", "D/E/F");

    public String licenseCodes;  // 允许报考的准驾车型类别
    public String label;

    VehicleType(String label, String licenseCodes) {
        this.label = label;
        this.licenseCodes = licenseCodes;
    }

    /**
     * Builds a new array on each call in declaration order, so callers can change it without
     * affecting others.
     */
    public static VehicleType[] all() {
        return new VehicleType[]{car, bus, truck, motor};
    }

    public static String toShortName(VehicleType type) {
        if (type == bus) {
            return "Bus";
        } else if (type == truck) {
            return "Truck";
        } else if (type == motor) {
            return "Moto";
        }
        return "Car";
    }

    public String getLabel() {
        return label;
    }
}
