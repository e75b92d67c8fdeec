/*
 * Reads two XML resources into condition beans with a pull parser that walks every event until
 * END_DOCUMENT and acts only on start tags. The first method yields a flat list of item code and
 * name pairs. The second groups each item under the most recent condition tag. Both return an
 * empty list when the application instance is absent. On a parse or read error they print the
 * stack trace and return what was collected so far, closing the parser in finally.
 */
package cn.com.dorrenex.floweridentification.utils;

import android.content.Context;
import android.content.res.XmlResourceParser;

import cn.com.dorrenex.floweridentification.MainApplication;
import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.data.QuestionConditionBean;
import cn.com.dorrenex.floweridentification.data.QuestionConditionSelectBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class XmlUtils {

    /**
     * Each item start tag, at any depth, becomes one bean in document order. A missing code or
     * name attribute is stored as null, which getAttributeValue returns when the attribute is
     * absent.
     */
    public static List<QuestionConditionBean> loadQuestionConditions() {
        List<QuestionConditionBean> questionConditionBeans = new ArrayList<>();
        Context context = MainApplication.getInstance();
        if(null == context) {
            return questionConditionBeans;
        }
        XmlResourceParser xrp = context.getResources().getXml(R.xml.question_condition_display);
        QuestionConditionBean mItem;
        try {
            while (xrp.getEventType() != XmlResourceParser.END_DOCUMENT) {
                if (xrp.getEventType() == XmlResourceParser.START_TAG && xrp.getName().equals("item")){
                    mItem = new QuestionConditionBean();
                    mItem.setCode(xrp.getAttributeValue(null, "code"));
                    mItem.setName(xrp.getAttributeValue(null, "name"));
                    questionConditionBeans.add(mItem);
                }
                // next() must run for every event, not only for matched tags, or the loop would
                // never move past the first event.
                xrp.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            xrp.close();
        }
        return questionConditionBeans;
    }

    /**
     * A condition tag opens a new group that later item tags join. Items seen before the first
     * condition are dropped because conditionSelectBean is still null.
     */
    public static List<QuestionConditionSelectBean> loadQuestionConditionSelects() {
        List<QuestionConditionSelectBean> conditionSelectBeans = new ArrayList<>();
        Context context = MainApplication.getInstance();
        if(null == context) {
            return conditionSelectBeans;
        }
        XmlResourceParser xrp = context.getResources().getXml(R.xml.question_condition_select);
        QuestionConditionBean itemBean;
        QuestionConditionSelectBean conditionSelectBean = null;
        try {
            while (xrp.getEventType() != XmlResourceParser.END_DOCUMENT) {
                if (xrp.getEventType() == XmlResourceParser.START_TAG) {
                    String name = xrp.getName();
                    if(name.equals("condition")) {
                        conditionSelectBean = new QuestionConditionSelectBean();
                        conditionSelectBean.setCode(xrp.getAttributeValue(null, "code"));
                        conditionSelectBean.setName(xrp.getAttributeValue(null, "name"));
                        conditionSelectBeans.add(conditionSelectBean);
                    } else if(name.equals("item")) {
                        String code = xrp.getAttributeValue(null, "code");
                        String itemName = xrp.getAttributeValue(null, "name");
                        if(conditionSelectBean != null) {
                            itemBean = new QuestionConditionBean();
                            itemBean.setCode(code);
                            itemBean.setName(itemName);
                            List<QuestionConditionBean> itemBeans = conditionSelectBean.getItems();
                            // The list is created only when the first item for this condition
                            // arrives, so a condition without items gets no list here.
                            if(itemBeans == null) {
                                itemBeans = new ArrayList<>();
                                conditionSelectBean.setItems(itemBeans);
                            }
                            itemBeans.add(itemBean);
                        }
                    }
                }
                xrp.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            xrp.close();
        }
        return conditionSelectBeans;
    }

}
