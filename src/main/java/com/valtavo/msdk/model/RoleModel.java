/*
 * Describes a game role: server id and name, role id and name, level, VIP level, a remainder value
 * and a verifyRole flag, held as String fields plus one Boolean. It can be filled through setters
 * or assembled in one step with the nested Builder, whose build() copies each builder field into a
 * new model.
 */
package com.valtavo.msdk.model;

import java.io.Serializable;

public class RoleModel extends BaseModel implements Serializable {

	private String serverid;
	private String servername;
	private String roleid;
	private String rolename;
	private String rolelevel;
	private String viplevel;
	private String remainder;
	/**
	 * Boxed Boolean defaulting to true; setVerifyRole(null) leaves it null, and unboxing that
	 * result from isVerifyRole in a boolean test throws NullPointerException.
	 */
	private Boolean verifyRole = true;

	public RoleModel() {

	}

	/**
	 * Copies values at build time, so later builder calls do not change a model already built.
	 */
	public RoleModel(Builder builder) {
		serverid = builder.serverid;
		servername = builder.servername;
		roleid = builder.roleid;
		rolename = builder.rolename;
		rolelevel = builder.rolelevel;
		viplevel = builder.viplevel;
		remainder = builder.remainder;
		verifyRole = builder.verifyRole;
	}

	public String getServerid() {
		return serverid;
	}

	public void setServerid(String serverid) {
		this.serverid = serverid;
	}

	public String getServername() {
		return servername;
	}

	public void setServername(String servername) {
		this.servername = servername;
	}

	public String getRoleid() {
		return roleid;
	}

	public void setRoleid(String roleid) {
		this.roleid = roleid;
	}

	public String getRolename() {
		return rolename;
	}

	public void setRolename(String rolename) {
		this.rolename = rolename;
	}

	public String getRolelevel() {
		return rolelevel;
	}

	public void setRolelevel(String rolelevel) {
		this.rolelevel = rolelevel;
	}

	/**
	 * Levels are held as strings, so any numeric comparison needs parsing by the caller.
	 */
	public String getViplevel() {
		return viplevel;
	}

	public void setViplevel(String viplevel) {
		this.viplevel = viplevel;
	}

	public String getRemainder() {
		return remainder;
	}

	public void setRemainder(String remainder) {
		this.remainder = remainder;
	}

	public void setVerifyRole(Boolean verifyRole) {
		this.verifyRole = verifyRole;
	}

	public Boolean isVerifyRole() {
		return verifyRole;
	}

	@Override
	public String toString() {
		return "RoleModel{" +
				"serverid='" + serverid + '\'' +
				", servername='" + servername + '\'' +
				", roleid='" + roleid + '\'' +
				", rolename='" + rolename + '\'' +
				", rolelevel='" + rolelevel + '\'' +
				", viplevel='" + viplevel + '\'' +
				", remainder='" + remainder + '\'' +
				", verifyRole=" + verifyRole +
				'}';
	}

	/**
	 * Builder setters return the builder for chaining; unset fields stay null except verifyRole,
	 * which starts true like the model's own field.
	 */
	public static class Builder {
		private String serverid;
		private String servername;
		private String roleid;
		private String rolename;
		private String rolelevel;
		private String viplevel;
		private String remainder;
		private Boolean verifyRole = true;

		public Builder setVerifyRole(Boolean verifyRole) {
			this.verifyRole = verifyRole;
			return this;
		}

		public Builder setServerid(String serverid) {
			this.serverid = serverid;
			return this;
		}

		public Builder setServername(String servername) {
			this.servername = servername;
			return this;
		}

		public Builder setRoleid(String roleid) {
			this.roleid = roleid;
			return this;
		}

		public Builder setRolename(String rolename) {
			this.rolename = rolename;
			return this;
		}

		public Builder setRolelevel(String rolelevel) {
			this.rolelevel = rolelevel;
			return this;
		}

		public Builder setViplevel(String viplevel) {
			this.viplevel = viplevel;
			return this;
		}

		public Builder setRemainder(String remainder) {
			this.remainder = remainder;
			return this;
		}

		/**
		 * Each call makes a fresh RoleModel, so one builder can produce several models from the
		 * same values.
		 */
		public RoleModel build() {
			return new RoleModel(this);
		}
	}
}
