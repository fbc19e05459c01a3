package unnamed;

/**
 * 依赖提供者：OAID（匿名设备标识）
 *
 * 标记接口，表示该依赖需要 OAID
 */
public interface OaidProvider extends Dependency {
}
