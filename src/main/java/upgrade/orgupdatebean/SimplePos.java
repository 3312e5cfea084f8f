package upgrade.orgupdatebean;

/**
 * One position in a position base. empNo is null while the position stays empty.
 */
public class SimplePos {

    private String id;
    private String pbId;
    private String parentId;
    /**
     * Null while the position is empty; setEmpNo fills it later.
     */
    private String empNo;

    /**
     * id, pbId and parentId are fixed here and have no setters.
     */
    public SimplePos(String id, String pbId, String parentId, String empNo) {
        this.id = id;
        this.pbId = pbId;
        this.parentId = parentId;
        this.empNo = empNo;
    }

    public String getId() {
        return id;
    }

    public String getPbId() {
        return pbId;
    }

    public String getParentId() {
        return parentId;
    }

    public String getEmpNo() {
        return empNo;
    }

    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

}
