package studio.nortatec.team.easytouch.model;

import unnamed.ActionUtils;

/**
 * One panel item: the action it runs, its icon and, for a favourite, the app's package. The list
 * of items is stored as JSON, so every field is plain data.
 */
public class BaseInfo {

    private String name;
    private BaseType.KEY baseType;
    private ActionUtils.ActionIcon iconId;
    private int order;
    private String packageName;
    private boolean selected;

    /**
     * name is the name of a BaseType.KEY constant and sets the item's type.
     */
    public BaseInfo(String name, ActionUtils.ActionIcon iconId, int order, String packageName,
                    boolean selected) {
        this.name = name;
        this.baseType = BaseType.KEY.valueOf(name);
        this.iconId = iconId;
        this.order = order;
        this.packageName = packageName;
        this.selected = selected;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BaseType.KEY getBaseType() {
        return baseType;
    }

    public void setBaseType(BaseType.KEY baseType) {
        this.baseType = baseType;
    }

    public ActionUtils.ActionIcon getIconId() {
        return iconId;
    }

    public void setIconId(ActionUtils.ActionIcon iconId) {
        this.iconId = iconId;
    }

    public String getPackageName() {
        return packageName;
    }
}
