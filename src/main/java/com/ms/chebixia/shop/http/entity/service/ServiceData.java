/*
 * Describes one sellable service or product for display and purchase. It covers merchant details,
 * location, price and coupon amounts, labels, sales and comment figures, limits and payment
 * options. Money fields are stored in hundredths and are scaled down only when read. Identity
 * rests on id alone: equals and hashCode both use it, so sets and maps treat two records with the
 * same id as one item. The public constants give shared values for label texts and for the nature
 * field.
 */
package com.ms.chebixia.shop.http.entity.service;

import com.ms.chebixia.shop.http.entity.index.UserCard;
import com.ms.chebixia.shop.utils.Arith;

import java.io.Serializable;
import java.util.List;

public class ServiceData implements Serializable {

	/**
	 * Marker value for count when quantity is unlimited, chosen outside any real count range
	 * because it is negative.
	 */
	public static final int COUNT_NO_LIMIT = -1; //表示没有数量限制
	
	private static final long serialVersionUID = 7844240847178098132L;

	/**
	 * Shared texts for picture labels, held as constants so callers use one spelling.
	 */
	public static final String PIC_LABEL_YOUHUI = "优惠";
	public static final String PIC_LABEL_XIANLIANG = "限量";
	public static final String PIC_LABEL_JINGBAO = "劲爆";
	
	/**
	 * Shared texts for text labels.
	 */
	public static final String TXT_LABEL_TJBK = "特价爆款";
	public static final String TXT_LABEL_SSTK = "随时退款";
	public static final String TXT_LABEL_JYPS = "假一赔十";
	public static final String TXT_LABEL_MYY = "免预约";
	
	/**
	 * Accepted payment methods; null until set, so readers must check before asking for a flag.
	 */
	private PayType payType;								//付款方式
	
	//--类型 优惠型=1 活动型=2 服务型=3--
	/** 优惠型服务 */
	public static final int NATURE_TYPE_SALE = 1;
	/** 到店活动 */
	public static final int NATURE_TYPE_ACTIVITIES = 2;
	/** 上门保养 */
	public static final int NATURE_TYPE_HOME = 3;
	
	private int source;						//数据来源
	
	private UserCard moneyCard;
	
	/** 运行时间 */
	private String runtime;
	private String typeName;
	private String url;
	
	
	private String attention;														//注意事项
	private String scope;
	private boolean iscollected;					//是否被收藏
	
	/**
	 * Both money fields hold hundredths. setFullmoney(2000) followed by getFullmoney() gives 20.0.
	 */
	private float fullmoney;				//满多少使用优惠券
	private float money;					//优惠多少
	
	private String description;						//描述
	private float starrate;								//星级评分
	
	private String picLabel;						//图片标签
	private String name;								//商品名称
	
	private String enterpriseAddress;			//商家地址										
	private String enterpriseName;				//商家名字
	private int status;
	/** 城市 */
	private String city;										//城市
	/** 经纬度 */
	private double lon;											//经度
	private double lat;											//纬度
	
	private long id;												//商品id
	
	private int count;											//数量
	private int type;												//商品类型
	private String picUrl;									//图片地址
	private long expireDateTime;
	private long enterpriseId;

	private String content;
	private long couponsId;
	
	private int sale_count;
	private String tip;
	
	private List<String> label;
	private int num;														//商品销量
	private CommentList firstComment;							//第一条评论
	/** 评论条数 */
	private int commentCount;									//评论有多少条
	
	/**
	 * The value 0 is also the int default, so a record whose nature is never set reads as
	 * NATURE_TYPE_NOR.
	 */
	public static final int NATURE_TYPE_NOR = 0;
	/* 商品类型 优惠型=1 活动型=2 服务型=3*/
	private int nature;
	/** 限购不能购买的提示语 */
	private String reason;
	/**
	 * Purchase permission. When it is false, reason holds the text to show the user.
	 */
	private boolean buy;
	private long typeId;
	
	
	/* 根据这个收藏的id可以取消收藏 */
	private long collectId;
	
	/** 商家电话 */
	private String enterpriseTel;
	
	public UserCard getMoneyCard() {
		return moneyCard;
	}


	public void setMoneyCard(UserCard moneyCard) {
		this.moneyCard = moneyCard;
	}


	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public PayType getPayType() {
		return payType;
	}

	public void setPayType(PayType payType) {
		this.payType = payType;
	}

	public String getRuntime() {
		return runtime;
	}

	public void setRuntime(String runtime) {
		this.runtime = runtime;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAttention() {
		return attention;
	}

	public void setAttention(String attention) {
		this.attention = attention;
	}

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public boolean isIscollected() {
		return iscollected;
	}

	public void setIscollected(boolean iscollected) {
		this.iscollected = iscollected;
	}


	/**
	 * Stores the float as given, with no scaling, so the caller must pass hundredths just as with
	 * the int overload.
	 */
	public void setFullmoney(float fullmoney) {
		this.fullmoney = fullmoney;
	}


	/**
	 * Stores as given, in hundredths; like setFullmoney(float) it does no conversion.
	 */
	public void setMoney(float money) {
		this.money = money;
	}


	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPicLabel() {
		return picLabel;
	}

	public void setPicLabel(String picLabel) {
		this.picLabel = picLabel;
	}

	public float getStarrate() {
		return starrate;
	}

	public void setStarrate(float starrate) {
		this.starrate = starrate;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEnterpriseAddress() {
		return enterpriseAddress;
	}

	public void setEnterpriseAddress(String enterpriseAddress) {
		this.enterpriseAddress = enterpriseAddress;
	}

	public String getEnterpriseName() {
		return enterpriseName;
	}

	public void setEnterpriseName(String enterpriseName) {
		this.enterpriseName = enterpriseName;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	/**
	 * Divides the stored hundredths by 100. A value read here must not be passed back to a setter,
	 * or it shrinks a hundredfold: 20.0 would store as 20 and then read as 0.2.
	 */
	public float getFullmoney() {
		return fullmoney / 100.0f;
	}

	/**
	 * An int argument such as setFullmoney(2000) picks this overload and a float argument picks
	 * the other, but both store the same way.
	 */
	public void setFullmoney(int fullmoney) {
		this.fullmoney = fullmoney;
	}

	/**
	 * Hands the stored hundredths and 100 to Arith.div instead of dividing directly as
	 * getFullmoney does. For a stored 1500 the call is Arith.div(1500, 100).
	 */
	public float getMoney() {
		return Arith.div(this.money, 100.0f);
	}

	/**
	 * Widens the int to float and stores it in hundredths.
	 */
	public void setMoney(int money) {
		this.money = money;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public long getExpireDateTime() {
		return expireDateTime;
	}

	public void setExpireDateTime(long expireDateTime) {
		this.expireDateTime = expireDateTime;
	}

	public long getEnterpriseId() {
		return enterpriseId;
	}

	public void setEnterpriseId(long enterpriseId) {
		this.enterpriseId = enterpriseId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getCouponsId() {
		return couponsId;
	}

	public void setCouponsId(long couponsId) {
		this.couponsId = couponsId;
	}

	public String getEnterpriseTel() {
		return enterpriseTel;
	}

	public void setEnterpriseTel(String enterpriseTel) {
		this.enterpriseTel = enterpriseTel;
	}

	public List<String> getLabel() {
		return label;
	}

	public void setLabel(List<String> label) {
		this.label = label;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public long getCollectId() {
		return collectId;
	}

	public void setCollectId(long collectId) {
		this.collectId = collectId;
	}
	
	public CommentList getFirstComment() {
		return firstComment;
	}

	public void setFirstComment(CommentList firstComment) {
		this.firstComment = firstComment;
	}

	public int getNature() {
		return nature;
	}

	public void setNature(int nature) {
		this.nature = nature;
	}
	
	public String getTip() {
		return tip;
	}


	public void setTip(String tip) {
		this.tip = tip;
	}


	public boolean isBuy() {
		return buy;
	}


	public void setBuy(boolean buy) {
		this.buy = buy;
	}


	public String getReason() {
		return reason;
	}


	public void setReason(String reason) {
		this.reason = reason;
	}

	public long getTypeId() {
		return typeId;
	}

	public void setTypeId(long typeId) {
		this.typeId = typeId;
	}

	/**
	 * Compares only id, so two records that differ in every other field are still equal. Null or
	 * any other type gives false.
	 */
	@Override
	public boolean equals(Object o) {
		
		if(o instanceof ServiceData){
			ServiceData p = (ServiceData) o;
			return p.id == this.id;
		}
		return false;
	}

	/**
	 * Folds the 64-bit id into 32 bits by XOR-ing its high half into its low half. For id
	 * 4294967298 (2^32 + 2), the high half 1 XORed with the low half 2 gives 3. This stays
	 * consistent with equals, because equal ids always hash alike.
	 */
	@Override
	public int hashCode() {
		return (int) (id ^ (id >>> 32));
	}

	/** 图片标签地址 */
	private String picLabelUrl;

	public String getPicLabelUrl() {
		return picLabelUrl;
	}

	public void setPicLabelUrl(String picLabelUrl) {
		this.picLabelUrl = picLabelUrl;
	}

	public int getSale_count() {
		return sale_count;
	}

	public void setSale_count(int sale_count) {
		this.sale_count = sale_count;
	}

	/**
	 * Prints money and fullmoney as stored in hundredths, not as the getters return them. It
	 * leaves out moneyCard.
	 */
	@Override
	public String toString() {
		return "ServiceData [tip=" + tip + ", starrate=" + starrate + ", scope=" + scope + ", picLabel=" + picLabel + ", "
				+ "picLabelUrl=" + picLabelUrl + ", status=" + status + ", city=" + city + ", lon="
				+ lon + ", lat=" + lat + ", count=" + count + ", type=" + type + ", expireDateTime="
				+ expireDateTime + ", enterpriseId=" + enterpriseId + ", nature=" + nature + ", typeId=" + typeId
				+ ", content=" + content + ", couponsId=" + couponsId + ", reason=" + reason + ", buy=" + buy
				+ ", enterpriseTel=" + enterpriseTel + ", enterpriseName=" + enterpriseName
				+ ", enterpriseAddress=" + enterpriseAddress + ", label=" + label + ", num=" + num + ", firstComment="
				+ firstComment + ", commentCount=" + commentCount + ", iscollected=" + iscollected + ", collectId="
				+ collectId + ", url=" + url + ", fullmoney=" + fullmoney + ", typeName=" + typeName + ", id=" + id
				+ ", picUrl=" + picUrl + ", description=" + description + ", name=" + name + ", money=" + money
				+ ", payType=" + payType + ", runtime=" + runtime + ", sale_count=" + sale_count
				+ ", attention=" + attention + ", source=" + source + "]";
	}
	
}
