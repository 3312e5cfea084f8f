/*
 * Carries one row of numbers together with matching names and statuses, as a mutable bean.
 * Construction sets only the identifier, the employee name and five number fields; the other five
 * names, the four boxed statuses, the title name and the int status stay at their defaults until a
 * setter fills them. A freshly built object therefore reports null for those names and statuses
 * and 0 for empStatus. No method checks or derives anything, and every getter returns the field as
 * last stored.
 */
package upgrade.orgupdatebean;

public class SimpleEmp {

    private String id;
    private String empName;
    private String branchNo;
    private String deptNo;
    private String buNo;
    private String groupNo;
    private String empPbNo;
    /**
     * A primitive int, unlike the four Integer statuses below: it is never null and reads 0 when
     * only the constructor has run.
     */
    private int empStatus;
    private String branchName;
    private String deptName;
    private String buName;
    private String groupName;
    private String pbName;
    /**
     * Boxed so that null can mean not yet set; assigning one of these getters to an int while the
     * value is still null unboxes it and throws a NullPointerException.
     */
    private Integer branchStatus;
    private Integer deptStatus;
    private Integer buStatus;
    private Integer groupStatus;
    /**
     * Filled only through setTitleName; the constructor leaves it null.
     */
    private String titleName;

    /**
     * The names that belong with these numbers are not looked up from them and must be supplied
     * through the matching setters, or they stay null.
     */
    public SimpleEmp(String id, String empName, String branchNo, String deptNo, String buNo, String groupNo, String empPbNo) {
        this.id = id;
        this.empName = empName;
        this.branchNo = branchNo;
        this.deptNo = deptNo;
        this.buNo = buNo;
        this.groupNo = groupNo;
        this.empPbNo = empPbNo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getBranchNo() {
        return branchNo;
    }

    public void setBranchNo(String branchNo) {
        this.branchNo = branchNo;
    }

    public String getDeptNo() {
        return deptNo;
    }

    public void setDeptNo(String deptNo) {
        this.deptNo = deptNo;
    }

    public String getBuNo() {
        return buNo;
    }

    public void setBuNo(String buNo) {
        this.buNo = buNo;
    }

    public String getGroupNo() {
        return groupNo;
    }

    public void setGroupNo(String groupNo) {
        this.groupNo = groupNo;
    }

    public String getEmpPbNo() {
        return empPbNo;
    }

    public void setEmpPbNo(String empPbNo) {
        this.empPbNo = empPbNo;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getBuName() {
        return buName;
    }

    public void setBuName(String buName) {
        this.buName = buName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getPbName() {
        return pbName;
    }

    public void setPbName(String pbName) {
        this.pbName = pbName;
    }

    public Integer getBranchStatus() {
        return branchStatus;
    }

    public void setBranchStatus(Integer branchStatus) {
        this.branchStatus = branchStatus;
    }

    public Integer getDeptStatus() {
        return deptStatus;
    }

    public void setDeptStatus(Integer deptStatus) {
        this.deptStatus = deptStatus;
    }

    public Integer getBuStatus() {
        return buStatus;
    }

    public void setBuStatus(Integer buStatus) {
        this.buStatus = buStatus;
    }

    public Integer getGroupStatus() {
        return groupStatus;
    }

    public void setGroupStatus(Integer groupStatus) {
        this.groupStatus = groupStatus;
    }

    public int getEmpStatus() {
        return empStatus;
    }

    public void setEmpStatus(int empStatus) {
        this.empStatus = empStatus;
    }

}
