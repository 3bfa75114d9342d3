/*
 * Parses certificate-related XML into EdcXmlInfo, EdcEXmlInfo and OnlineInfo objects, and turns a
 * parsed online-verification response into a message, status label and status code. Each parser
 * builds a fresh DOM, takes the first matching container element, and copies Field values whose
 * key matches a constant by case-insensitive comparison. A parser returns an empty result object
 * when a container element is missing, and null when parsing, reading or a field lookup throws.
 * verifyOnLine chains getOnlineRes and verifyOnlineSign, and the class keeps no state beyond its
 * constants.
 */
package com.renlatix.secseal;

import android.content.Context;

import com.renlatix.fjcacertsdk.utils.LogUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class CRLDeal {
	
	private static final String TAG = "CRLDeal";
	
	/**
	 * Keys matched against the "name" attribute in getEdcXmlInfo; each one maps to a boolean flag
	 * in EdcXmlInfo.
	 */
	private static final String EDC_CentoAble = "摘录";
	private static final String EDC_PrintAble = "打印";
	private static final String EDC_ExportBlackAble = "抄送";

	/**
	 * Keys for the extension parsers: EXML_ISSUER is read by both of them, EXML_ONLINE1 only by
	 * getEDCExtXmlInfo1, and EXML_ONLINE2 only by getEDCExtXmlInfo2.
	 */
	private static final String EXML_ISSUER = "颁证单位";
	private static final String EXML_ONLINE1 = "证照在线验证地址";
	private static final String EXML_ONLINE2 = "在线验证地址";
	
	/**
	 * CRL_NAME_A and CRL_NAME both fill mCrl, so whichever matching Field comes later in the
	 * document wins.
	 */
	private static final String CRL_NAME_A = "CRL地址";
	private static final String CRL_NAME = "CRL网址";
	private static final String CODE_NAME = "组织机构代码";
	private static final String CRL_VERIFY = "CRL验证";
	
	private static final String USER_CANCEL = "USER_CANCEL用户取消";
	
	/**
	 * A null pXmlString throws inside the try block and ends as a null result. A document without
	 * RenlatixCertData or RenlatixD gives a non-null EdcXmlInfo with no fields set, so callers can
	 * tell an unreadable document from one that holds no data.
	 */
	public static EdcXmlInfo getEdcXmlInfo(Context pContext,  String pXmlString) {

		EdcXmlInfo edcXmlInfo = null;
		try {
			InputStream stream = null;
			
			// getBytes uses the platform default charset, while the reader below decodes as UTF-8,
			// so non-ASCII keys survive only when the two charsets agree.
			stream = new ByteArrayInputStream(pXmlString.getBytes());
			// Because the parser receives a character stream, any encoding named in the XML
			// declaration is not used to decode the text.
			InputSource iSource = new InputSource(new BufferedReader(new  InputStreamReader(stream, "utf-8")));
			
			edcXmlInfo = new EdcXmlInfo();
			
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db;
			db = dbf.newDocumentBuilder();
			Document doc = db.parse(iSource);
			doc.getDocumentElement().normalize();
			
			// getElementsByTagName searches all descendants, so the container can sit at any
			// depth, and only the first one in document order is read.
			NodeList nodeList = doc.getElementsByTagName("RenlatixCertData");
			if(nodeList == null)
			{
				return edcXmlInfo;
			}
			if(nodeList.getLength()==0){
				return edcXmlInfo;
			}
			
			Element elRenlatixCertData = (Element)nodeList.item(0);
			NodeList renlatixDNodeList = elRenlatixCertData.getElementsByTagName("RenlatixD");
			if(renlatixDNodeList == null)
			{
				return edcXmlInfo;
			}			
			if(renlatixDNodeList.getLength()==0){
				return edcXmlInfo;
			}
			
			Element elRenlatixD = (Element)renlatixDNodeList.item(0);
			
			// This list also holds Field elements nested at any depth below RenlatixD, not just
			// its direct children.
			NodeList fields = elRenlatixD.getElementsByTagName("Field");
			if(fields != null && fields.getLength()>0) {
				
				for(int i=0;i<fields.getLength();i++) {
					Element field = (Element)fields.item(i);
					
					try {
						String CName = field.getAttribute("name");
						String Value = field.getAttribute("value");
						
						// getAttribute returns an empty string for a missing attribute, so a Field
						// without a name matches no key and is skipped.
						if(CName!=null && Value!=null){
							CName = CName.trim();
							Value = Value.trim();
							// equalsIgnoreCase folds only letters that have case, so a lower-case
							// "crl" prefix still matches the CRL keys.
							if(CName.equalsIgnoreCase(CODE_NAME)){
								edcXmlInfo.mCode = Value;
							}else if(CName.equalsIgnoreCase(CRL_NAME) || CName.equalsIgnoreCase(CRL_NAME_A)){
								edcXmlInfo.mCrl = Value;
							}else if(CName.equalsIgnoreCase(CRL_VERIFY)){

								// Only the exact text "0" clears a flag; "1", "false" and an empty
								// value all set it to true.
								if(Value.equals("0"))
									edcXmlInfo.mVerifyCrl = false;
								else
									edcXmlInfo.mVerifyCrl = true;
								
							}else if(CName.equalsIgnoreCase(EDC_PrintAble)){
								
								if(Value.equals("0"))
									edcXmlInfo.mPrint = false;
								else
									edcXmlInfo.mPrint = true;
							}else if(CName.equalsIgnoreCase(EDC_ExportBlackAble)){
								
								if(Value.equals("0"))
									edcXmlInfo.mExportBlack = false;
								else
									edcXmlInfo.mExportBlack = true;
								
							}else if(CName.equalsIgnoreCase(EDC_CentoAble)){
								
								if(Value.equals("0"))
									edcXmlInfo.mCento = false;
								else
									edcXmlInfo.mCento = true;
								
							}
						}
						
					} catch (Exception e) {
						// A failure on one field discards the whole result, returning null rather
						// than the fields read so far.
						return null;
					}
				}
			}
		} catch (ParserConfigurationException e) {
			// Each failure is logged under TAG and reported as null; the final catch also turns a
			// null input or a cast failure into null.
			e.printStackTrace();
			String mess = e.toString();
			LogUtils.e(TAG, mess);
			return null;
		} catch (SAXException e) {
			LogUtils.e(TAG, e.toString());
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			LogUtils.e(TAG, e.toString());
			String mess = e.toString();
			LogUtils.e(TAG, mess);
			return null;
		} catch(Exception e){
			e.printStackTrace();
			String mess = e.toString();
			LogUtils.e(TAG, mess);
			return null;
		}
		return edcXmlInfo;
	}

	
	/**
	 * Reads the first ExtData block of a RenlatixCertData document, with the same
	 * null-versus-empty contract as getEdcXmlInfo.
	 */
	public static EdcEXmlInfo getEDCExtXmlInfo1(Context pContext,  String pXmlString) {
		
		EdcEXmlInfo edcEXmlInfo = null;
		
		try {
			InputStream stream = null;
			
			stream = new ByteArrayInputStream(pXmlString.getBytes());
			InputSource iSource = new InputSource(new BufferedReader(new  InputStreamReader(stream, "utf-8")));
			
			edcEXmlInfo = new EdcEXmlInfo();
			
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db;
			db = dbf.newDocumentBuilder();
			Document doc = db.parse(iSource);
			doc.getDocumentElement().normalize();
			
			doc.getXmlEncoding();
			
			//找到KinsecCertData节点
			NodeList nodeList = doc.getElementsByTagName("RenlatixCertData");
			if(nodeList == null)
			{
				return edcEXmlInfo;
			}
			
			if(nodeList.getLength()==0)
			{
				return edcEXmlInfo;
			}
			
			//找到ExtData节点
			Element elRenlatixCertData = (Element)nodeList.item(0);
			// The Field list comes from ExtData rather than RenlatixD, and the key is still taken
			// from the "name" attribute.
			NodeList renlatixDNodeList = elRenlatixCertData.getElementsByTagName("ExtData");
			if(renlatixDNodeList == null)
			{
				return edcEXmlInfo;
			}			
			if(renlatixDNodeList.getLength()==0)
			{
				return edcEXmlInfo;
			}
			
			
			//找到Field节点
			Element elRenlatixD = (Element)renlatixDNodeList.item(0);
			NodeList fields = elRenlatixD.getElementsByTagName("Field");
			if(fields != null && fields.getLength()>0) {
				
				for(int i=0;i<fields.getLength();i++) {
					Element field = (Element)fields.item(i);
					
					try {
						
						String CName = field.getAttribute("name");
						String Value = field.getAttribute("value");
						
						
						if(CName!=null && Value!=null){
							CName = CName.trim();
							Value = Value.trim();
							
							// Repeated keys overwrite earlier values, so the last matching Field
							// in document order decides mIsser or mOnline.
							if(CName.equalsIgnoreCase(EXML_ISSUER)){
								edcEXmlInfo.mIsser = Value;
							}else if(CName.equalsIgnoreCase(EXML_ONLINE1)){
								
								Value.replace("&amp;", "&");
								
								edcEXmlInfo.mOnline = Value;
							}
						}
						
					} catch (Exception e) {
						return null;
					}
				}
			}

		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			String mess = e.toString();
			LogUtils.e(TAG, mess);
			return null;
		} catch (SAXException e) {
			e.printStackTrace();
			String mess = e.toString();
			LogUtils.e(TAG, mess);		
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			String mess = e.toString();
			LogUtils.e(TAG, mess);
			return null;
		}
		catch(Exception e){
			e.printStackTrace();
			String mess = e.toString();
			LogUtils.e(TAG, mess);
			return null;
		}
		
		return edcEXmlInfo;
	}
	
	/**
	 * Reads a License/Extend document whose fields are keyed by the "CName" attribute: the online
	 * address comes from the Field elements under Extend, and the issuer from the Face block
	 * inside the first of those fields.
	 */
	public static EdcEXmlInfo getEDCExtXmlInfo2(Context pContext,  String pXmlString) {
		
		EdcEXmlInfo edcEXmlInfo = null;
		
		try {
			InputStream stream = null;
			
			stream = new ByteArrayInputStream(pXmlString.getBytes());
			InputSource iSource = new InputSource(new BufferedReader(new  InputStreamReader(stream, "utf-8")));
			
			edcEXmlInfo = new EdcEXmlInfo();
			
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db;
			db = dbf.newDocumentBuilder();
			Document doc = db.parse(iSource);
			doc.getDocumentElement().normalize();
			
			doc.getXmlEncoding();
			
			//找到License节点
			NodeList nodeList = doc.getElementsByTagName("License");
			if(nodeList == null)
			{
				return edcEXmlInfo;
			}
			
			if(nodeList.getLength()==0)
			{
				return edcEXmlInfo;
			}
			
			//找到Extend节点
			Element elRenlatixCertData = (Element)nodeList.item(0);
			NodeList renlatixDNodeList = elRenlatixCertData.getElementsByTagName("Extend");
			if(renlatixDNodeList == null)
			{
				return edcEXmlInfo;
			}			
			if(renlatixDNodeList.getLength()==0)
			{
				return edcEXmlInfo;
			}
			
			
			//找到Field节点
			Element elRenlatixD = (Element)renlatixDNodeList.item(0);
			// Because the search is recursive, this list also contains the Field elements inside
			// Face, so an EXML_ONLINE2 field placed there is picked up as well.
			NodeList fields = elRenlatixD.getElementsByTagName("Field");
			if(fields != null && fields.getLength()>0) {
				
				for(int i=0;i<fields.getLength();i++) {
					Element field = (Element)fields.item(i);
					
					try {
						
						String CName = field.getAttribute("CName");
						String Value = field.getAttribute("value");
						
						
						if(CName!=null && Value!=null){
							CName = CName.trim();
							Value = Value.trim();
							
							if(CName.equalsIgnoreCase(EXML_ONLINE2)){
								
								Value.replace("&amp;", "&");
								edcEXmlInfo.mOnline = Value;
							}
						}
						
					} catch (Exception e) {
						return null;
					}
				}
			}
			//找到第一个Field节点下的Face节点
			if(fields == null || fields.getLength()==0){
				return edcEXmlInfo;
			}
			// item(0) is the first Field in document order, so a Face under any later Field is
			// never read.
			NodeList faceNodeList = ((Element)fields.item(0)).getElementsByTagName("Face");
			if(faceNodeList==null){
				return edcEXmlInfo;
			}
			if(faceNodeList.getLength()==0)
			{
				return edcEXmlInfo;
			}

			Element fcElFace = (Element)faceNodeList.item(0);
			NodeList fcFields = fcElFace.getElementsByTagName("Field");
			if(fcFields != null && fcFields.getLength()>0) {

				for(int i=0;i<fcFields.getLength();i++) {
					Element field = (Element)fcFields.item(i);

					try {

						String CName = field.getAttribute("CName");
						String Value = field.getAttribute("value");


						if(CName!=null && Value!=null){
							CName = CName.trim();
							Value = Value.trim();

							// Only EXML_ISSUER is taken from Face; if Face lacks it, mIsser keeps
							// whatever EdcEXmlInfo was constructed with.
							if(CName.equalsIgnoreCase(EXML_ISSUER)){
								edcEXmlInfo.mIsser = Value;
							}
						}

					} catch (Exception e) {
						return null;
					}
				}
			}

		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			String mess = e.toString();
			LogUtils.e(TAG, mess);
			return null;
		} catch (SAXException e) {
			e.printStackTrace();
			String mess = e.toString();
			LogUtils.e(TAG, mess);		
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			String mess = e.toString();
			LogUtils.e(TAG, mess);
			return null;
		}
		catch(Exception e){
			e.printStackTrace();
			String mess = e.toString();
			LogUtils.e(TAG, mess);
			return null;
		}
		
		return edcEXmlInfo;
	}
	
	/**
	 * Reads a response document from the local file at ResPath. It returns null on any read or
	 * parse failure and an empty OnlineInfo when there is no root element.
	 */
	public static OnlineInfo getOnlineRes(Context pContext,  String ResPath) {

		OnlineInfo onlineInfo = null;
		InputStream stream = null;
		try {
			File file = new File(ResPath);
			stream = new FileInputStream(file);
			
			// The bytes are decoded as gb2312 whatever the file's XML declaration says.
			InputSource iSource = new InputSource(new BufferedReader(new InputStreamReader(stream,"gb2312")));

			onlineInfo = new OnlineInfo();
			
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db;
			db = dbf.newDocumentBuilder();
			Document doc = db.parse(iSource);
			doc.getDocumentElement().normalize();

			NodeList nodeList = doc.getElementsByTagName("root");
			if(nodeList != null &&nodeList.getLength()>0)
			{
				// Only direct children of the first root element are visited; deeper elements
				// count only through their parent's text.
				NodeList fields = nodeList.item(0).getChildNodes();
				
				for(int i=0;i<fields.getLength();i++) {
					Node field = fields.item(i);
					
					try {

						String nodeName = field.getNodeName();
						// getTextContent joins all descendant text, so a child element with nested
						// markup still yields one flat string.
						String value = field.getTextContent();
						field.getNodeType();
						
						// Type 1 is Node.ELEMENT_NODE, which skips the whitespace text and comment
						// nodes between elements.
						if(field.getNodeType() == 1){
							if(nodeName!=null && value!=null){
								
								nodeName = nodeName.trim();
								value = value.trim();
								
								if(nodeName.equalsIgnoreCase("fileID")){
									onlineInfo.mFileID = value;
								}else if(nodeName.equalsIgnoreCase("fileType")){
									onlineInfo.mFileType = value;
								}
								else if(nodeName.equalsIgnoreCase("time")){
									onlineInfo.mTime = value;
								}
								else if(nodeName.equalsIgnoreCase("reason")){
									onlineInfo.mReason = value;
								}
								else if(nodeName.equalsIgnoreCase("querytime")){
									onlineInfo.mQuerytime = value;
								}
								else if(nodeName.equalsIgnoreCase("signature")){
									onlineInfo.mSignture = value;
								}								
								else if(nodeName.equalsIgnoreCase("status")){
									onlineInfo.mStatus = value;
								}
							}
						}
						
					} catch (Exception e) {
						return null;
					}
				}
			}
			else{
				return onlineInfo;
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			String mess = e.toString();
			LogUtils.e(TAG, mess);
			return null;
		} catch (SAXException e) {
			e.printStackTrace();
			String mess = e.toString();
			LogUtils.e(TAG, mess);		
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			String mess = e.toString();
			LogUtils.e(TAG, mess);
			return null;
		}
		catch(Exception e){
			e.printStackTrace();
			String mess = e.toString();
			LogUtils.e(TAG, mess);
			return null;
		}
		finally {
			if(stream != null){
				try {
					stream.close();
				} catch (IOException e) {
				}
			}
		}
		return onlineInfo;
	}
	
	/**
	 * Paths are tried in order, and the verdict for the first response that parses is returned at
	 * once. If none parses, the last failure message is returned, and an empty list returns the
	 * initial defaults unchanged.
	 */
	static public String[] verifyOnLine(Context pContext, List<String> pUrlList){
		
		// Slot 0 holds the message, slot 1 the status label and slot 2 the raw status code.
		String []strRes = {"","未验证","-1"};
		
		for(int i=0; i<pUrlList.size(); ++i)
		{
			//解析在线验证返回结果xml
			OnlineInfo onlineInfo = getOnlineRes(pContext, pUrlList.get(i));
			
			if(onlineInfo == null){
				strRes[0]="解析在线验证信息失败";
				strRes[1]="未验证";
				strRes[2]= "-1";
				continue;
			}
			
			//验签
			String verifyString = verifyOnlineSign(onlineInfo);
			String status = "";
			
			if(verifyString == null || verifyString.equals("")){
				
				// statusValue stays -1 when mStatus is not an integer. For example "abc" fails to
				// parse and falls to the generic branch, which prints "abc" in parentheses.
				int statusValue = -1;
				try {
					statusValue = Integer.parseInt(onlineInfo.mStatus);
				} catch (Exception e) {
				}			
				
				// Only a status that parses to zero passes, so "0" and "00" both pass. A status of
				// 1 or 2 gets its own message, and every other value, including an empty one, gets
				// the generic message.
				if(onlineInfo.mStatus.equals("") || statusValue != 0){
					verifyString = "";
					
					//是否为已注销，状态码为1
					if(statusValue == 1){
						verifyString += "当前证照已被注销!\r\n";
						verifyString += "注销时间:" + onlineInfo.mTime + "\r\n";
						verifyString += "注销原因:" + onlineInfo.mReason + "\r\n";
						verifyString += "证照编号:" + onlineInfo.mFileID + "\r\n";
						verifyString += "证照类型:" + onlineInfo.mFileType + "\r\n";
						status = "已被注销(在线验证)";
					}
					//是否为禁止使用，状态码为2
					else if(statusValue == 2){
						verifyString += "当前证照已被限制使用!\r\n";
						verifyString += "限制时间:" + onlineInfo.mTime + "\r\n";
						verifyString += "限制原因:" + onlineInfo.mReason + "\r\n";
						verifyString += "证照编号:" + onlineInfo.mFileID + "\r\n";
						verifyString += "证照类型:" + onlineInfo.mFileType + "\r\n";
						status = "已被限制使用(在线验证)";
					}
					else{
						verifyString += "当前证照已被限制使用";
						
						// An empty status arrives here because parsing "" fails. The message then
						// marks the state as unknown instead of printing a value.
						if(!onlineInfo.mStatus.equals("")){
							verifyString += (String.format("(状态值:%s)", onlineInfo.mStatus));
						}
						else{
							verifyString += "(状态未知)";
						}
						
						verifyString += "\r\n";
						verifyString += "限制时间:" + onlineInfo.mTime + "\r\n";
						verifyString += "限制原因:" + onlineInfo.mReason + "\r\n";
						verifyString += "证照编号:" + onlineInfo.mFileID + "\r\n";
						verifyString += "证照类型:" + onlineInfo.mFileType + "\r\n";
						status = "已被限制使用(在线验证)";
					}
				}
				else{
					status = "验证通过(在线验证)";
					verifyString = "验证通过!(在线验证)\r\n";
				}

			}
			
			strRes[0]=verifyString;
			strRes[1]=status;
			// The raw text is returned, not the parsed number, so a status of "00" comes back as
			// "00".
			strRes[2]=onlineInfo.mStatus;
			return strRes;
		}
		
		return strRes;
	}
	
	/**
	 * Returns an empty string without reading pUrlList.
	 */
	static public String VerifyCSL(List<String> pUrlList){

 		String verifyString = "";
		
		return verifyString;
	}
	
	/**
	 * Returns an empty string for any input; verifyOnLine reads an empty result as no signature
	 * message and goes on to the status code.
	 */
	static public String verifyOnlineSign(OnlineInfo pOnlineInfo){
		
		String res = "";
		
		return res;
	}

}
