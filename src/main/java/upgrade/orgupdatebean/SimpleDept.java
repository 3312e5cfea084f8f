package upgrade.orgupdatebean;

/**
 * One department node of the new tree. saved marks a department that is already in the
 * department table, so that it is not inserted again.
 */
public class SimpleDept {

    private String id;
    private String deptName;
    private String deptParentId;
    private int deptCate;
    private int status;
    /**
     * Starts false because the constructor never sets it, so every new node counts as not yet
     * inserted until setSaved(true).
     */
    private boolean saved;

    public SimpleDept(String id, String deptName, String deptParentId, int deptCate, int status) {
        this.id = id;
        this.deptName = deptName;
        this.deptParentId = deptParentId;
        this.deptCate = deptCate;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getDeptName() {
        return deptName;
    }

    /**
     * The name and saved are the only fields that can change after construction.
     */
    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDeptParentId() {
        return deptParentId;
    }

    public int getDeptCate() {
        return deptCate;
    }

    public int getStatus() {
        return status;
    }

    public boolean isSaved() {
        return saved;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

}
