/*
 * Collects one game role event for the SDK. dataType picks the kind of event from the TYPE_
 * constants, and the other fields describe the role, server, guild, profession and spending at
 * that moment. Every member is a plain setter or getter with no validation, so a field never set
 * reads null for strings and 0 for numbers. Gender exists twice, as a deprecated String and as the
 * int roleGender, and the two are stored separately.
 */
package com.teldetro.game.sdk;

public class NofUserExtraData {

	/**
	 * Values 1 to 6 meant for setDataType. The setter does not check them, and the default
	 * dataType of 0 matches none of them.
	 */
	public static final int TYPE_SELECT_SERVER = 1;
	public static final int TYPE_CREATE_ROLE = 2;
	public static final int TYPE_ENTER_GAME = 3;
	public static final int TYPE_LEVEL_UP = 4;
	public static final int TYPE_EXIT_GAME = 5;
	public static final int TYPE_DEFINED_EVENT = 6;

	private String rct;
	private String roleGradeDesc;
	private long roleGradeUTime;
	private String balance;//用户游戏余额
	private String totalPayAmount;//累计充值金额
	private long totalOnlineTime;//角色在游戏内在线时长

	private int guildroleid;//公会在线职务id
	private String guildrolename;//公会在线职务名称

	private int dataType;// data type
	private String roleID; // role id
	/**
	 * userID is an int while roleID and serverID are Strings, so the ids cannot be handled
	 * interchangeably.
	 */
	private int userID; // user id
	private String roleName; // role name
	/**
	 * Level is kept as a String, so numeric comparisons need parsing. The same holds for balance,
	 * totalPayAmount and moneyNum.
	 */
	private String roleLevel; // role level
	private long roleCreateTime; // role create time
	private String serverID; // server id
	private String serverName; // server name
	private String moneyNum; // money number
	private String guildId; // guild id
	private String guildName; // guild name
	private String guildLevel; // guild level
	private String guildLeader; // guild leader name
	private long power;
	private int professionid;//玩家职业,ID
	private String profession;//玩家职业,内容
	private String gender;//玩家性别
	private int roleGender;// role gender
	private int professionroleid;//主职业节点ID
	private String professionrolename;//主职业节点职业
	private int vip;//vip

	/**
	 * A free-form string stored as given. Any structure inside it is left to whoever builds and
	 * reads it.
	 */
	private String additionalParameters;
	/**
	 * Nothing in this class ties eventType to TYPE_DEFINED_EVENT, so it is stored whatever
	 * dataType holds.
	 */
	private String eventType;//自定义事件名称

	public void setRct(String rct) {
		this.rct = rct;
	}

	public void setRoleGradeDesc(String roleGradeDesc) {
		this.roleGradeDesc = roleGradeDesc;
	}

	public void setRoleGradeUTime(long roleGradeUTime) {
		this.roleGradeUTime = roleGradeUTime;
	}

	public void setBalance(String balance){
		this.balance = balance;
	}
	public void setTotalPayAmount(String totalPayAmount){
		this.totalPayAmount = totalPayAmount;
	}

	public void setTotalOnlineTime(long totalOnlineTime){
		this.totalOnlineTime = totalOnlineTime;
	}
	public void setGuildroleid(int guildroleid){
		this.guildroleid = guildroleid;
	}
	public void setGuildrolename(String guildrolename){
		this.guildrolename = guildrolename;
	}

	public void setDataType(int type) {
		this.dataType = type;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setRoleCreateTime(long roleCreateTime) {
		this.roleCreateTime = roleCreateTime;
	}

	public void setServerID(String serverID) {
		this.serverID = serverID;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setMoneyNum(String moneyNum) {
		this.moneyNum = moneyNum;
	}

	public void setGuildId(String guildId) {
		this.guildId = guildId;
	}

	public void setGuildName(String guildName) {
		this.guildName = guildName;
	}

	public void setGuildLevel(String guildLevel) {
		this.guildLevel = guildLevel;
	}

	public void setGuildLeader(String guildLeader) {
		this.guildLeader = guildLeader;
	}

	public void setPower(long power){
		this.power = power;
	}

	public void setProfessionid(int professionid){
		this.professionid = professionid;
	}
	public void setProfession(String profession){
		this.profession = profession;
	}

	/**
	 * @deprecated 改用setRoleGender
	 */
	@Deprecated
	public void setGender(String gender){
		this.gender = gender;
	}

	public void setProfessionroleid(int professionroleid){
		this.professionroleid = professionroleid;
	}
	public void setProfessionrolename(String professionrolename){
		this.professionrolename = professionrolename;
	}

	public void setVip(int vip){
		this.vip = vip;
	}

	public void setAdditionalParameters(String additionalParameters) {
		this.additionalParameters = additionalParameters;
	}

	public void setEventType(String eventType) {
		this.eventType = eventType;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	/**
	 * Stored independently of the String gender field, and 0 when never set.
	 */
	public void setRoleGender(int roleGender) {
		this.roleGender = roleGender;
	}

	public String getAdditionalParameters() {
		return additionalParameters;
	}

	public String getBalance() {
		return balance;
	}

	public int getDataType() {
		return dataType;
	}

	public String getEventType() {
		return eventType;
	}

	/**
	 * @deprecated 改用getRoleGender
	 */
	@Deprecated
	public String getGender() {
		return gender;
	}

	public String getGuildId() {
		return guildId;
	}

	public String getGuildLeader() {
		return guildLeader;
	}

	public String getGuildLevel() {
		return guildLevel;
	}

	public String getGuildName() {
		return guildName;
	}

	public int getGuildroleid() {
		return guildroleid;
	}

	public String getGuildrolename() {
		return guildrolename;
	}

	public String getMoneyNum() {
		return moneyNum;
	}

	public long getPower() {
		return power;
	}

	public String getProfession() {
		return profession;
	}

	public int getProfessionid() {
		return professionid;
	}

	public int getProfessionroleid() {
		return professionroleid;
	}

	public String getProfessionrolename() {
		return professionrolename;
	}

	public String getRct() {
		return rct;
	}

	public long getRoleCreateTime() {
		return roleCreateTime;
	}

	public int getRoleGender() {
		return roleGender;
	}

	public String getRoleGradeDesc() {
		return roleGradeDesc;
	}

	public long getRoleGradeUTime() {
		return roleGradeUTime;
	}

	public String getRoleID() {
		return roleID;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public String getRoleName() {
		return roleName;
	}

	public String getServerID() {
		return serverID;
	}

	public String getServerName() {
		return serverName;
	}

	public long getTotalOnlineTime() {
		return totalOnlineTime;
	}

	public String getTotalPayAmount() {
		return totalPayAmount;
	}

	public int getUserID() {
		return userID;
	}

	public int getVip() {
		return vip;
	}
}
