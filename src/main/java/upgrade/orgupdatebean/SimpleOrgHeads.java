/*
 * Stores four strings for one row as a mutable bean. The constructor assigns the fields directly,
 * and no accessor checks or converts anything.
 */
package upgrade.orgupdatebean;

public class SimpleOrgHeads {

    private String empNo;
    private String orgNo;
    /**
     * A free-form string; nothing here limits it to a fixed set of values.
     */
    private String resp;
    private String empTitleName;

    public SimpleOrgHeads(String empNo, String orgNo, String resp, String empTitleName) {
        this.empNo = empNo;
        this.orgNo = orgNo;
        this.resp = resp;
        this.empTitleName = empTitleName;
    }

    public String getEmpNo() {
        return empNo;
    }

    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

    public String getOrgNo() {
        return orgNo;
    }

    public void setOrgNo(String orgNo) {
        this.orgNo = orgNo;
    }

    public String getResp() {
        return resp;
    }

    public void setResp(String resp) {
        this.resp = resp;
    }

    public String getEmpTitleName() {
        return empTitleName;
    }

    public void setEmpTitleName(String empTitleName) {
        this.empTitleName = empTitleName;
    }

}
