package app.live.flower.dynamic;

/**
 * 个人动态的模型
 */
public class DynamicListSubModel extends DynamicListModel {

}
