/*
 * Holds six values for one row as a mutable bean: five strings and one int. The constructor
 * assigns each field directly instead of calling the setters, so a subclass that overrides a
 * setter does not change how an object is built.
 */
package upgrade.orgupdatebean;

/**
 * One position base record. pbInCharge is a primitive int, so it always has a value and defaults to
 * whatever the caller passes; there is no null state.
 */
public class SimplePB {

    private String id;
    private String pbName;
    /**
     * Links to other rows, here and in pbSupId and titleId, are kept only as string ids; no object
     * is resolved or checked, and a null id is stored as is.
     */
    private String pbDeptId;
    private int pbInCharge;
    private String pbSupId;
    private String titleId;

    public SimplePB(String id, String pbName, String pbDeptId, int pbInCharge, String pbSupId, String titleId) {
        this.id = id;
        this.pbName = pbName;
        this.pbDeptId = pbDeptId;
        this.pbInCharge = pbInCharge;
        this.pbSupId = pbSupId;
        this.titleId = titleId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPbName() {
        return pbName;
    }

    public void setPbName(String pbName) {
        this.pbName = pbName;
    }

    public String getPbDeptId() {
        return pbDeptId;
    }

    public void setPbDeptId(String pbDeptId) {
        this.pbDeptId = pbDeptId;
    }

    public String getPbSupId() {
        return pbSupId;
    }

    public void setPbSupId(String pbSupId) {
        this.pbSupId = pbSupId;
    }

    public int getPbInCharge() {
        return pbInCharge;
    }

    public void setPbInCharge(int pbInCharge) {
        this.pbInCharge = pbInCharge;
    }

    public String getTitleId() {
        return titleId;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

}
