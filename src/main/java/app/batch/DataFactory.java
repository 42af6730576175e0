package app.batch;

/** Takes typed jump parameters by key (a jump implements it, and a {@link Batch} fills it). */
public interface DataFactory {

    void setLong(String key, Long value);

    void setString(String key, String value);

    void setBoolean(String key, Boolean value);

    void setDouble(String key, Double value);

    void setInt(String key, Integer value);
}
