package app.batch.factory;

import androidx.annotation.NonNull;

/**
 * 中间数据工厂类，专注于生产各种类型的中间数据模型
 */
public class BatchFactory {
  /**
   * 生产CustomJump
   *
   * @param clazz 目标页面的class
   * @return 返回一般性的中间数据类
   */
  public static CustomJump ofClass(@NonNull Class clazz) {
    return new CustomJump(clazz);
  }

  /**
   * 生产CustomJump
   *
   * @param miniAppId 目标miniapp的id
   * @return 返回一般性的中间数据类
   */
  public static CustomJump ofInt(@NonNull int miniAppId) {
    // The id becomes its decimal text, e.g. 1024 becomes "1024", and then takes the same String
    // constructor path as ofString.
    return new CustomJump(miniAppId + "");
  }

  /**
   * 生产CustomJump
   *
   * @param stubRouterPath 目标page的stub path
   * @return 返回一般性的中间数据类
   */
  public static CustomJump ofString(@NonNull String stubRouterPath) {
    return new CustomJump(stubRouterPath);
  }

  /** Same as ofString. */
  public static CustomJump create(@NonNull String stubRouterPath) {
    return ofString(stubRouterPath);
  }
}
