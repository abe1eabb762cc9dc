package com.garrimex.wssq.util;

import com.garrimex.wssq.data.local.bean.InvoiceTemplate;
import com.garrimex.wssq.data.network.bean.Invoice;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 发票解析模板
 *
 */

public class InvoiceTemplateUtil {



    //通过模板获取发票
    public static Invoice getInvoice(String input, List<InvoiceTemplate> templates){
        // Returns null when templates are null or empty, no identifier occurs in the input, the
        // field count does not fit the matched template, or the money field is not a number.
        Invoice invoice=null;
        if(templates!=null && templates.size()>0){
            String identifier="";
            InvoiceTemplate matchedTemplate=null;
            // The first template whose identifier occurs in the input wins, so list order sets
            // priority.
            for (InvoiceTemplate template : templates) {
                identifier = template.getIdentifier();//发票信息 分隔符

                if (input.contains(identifier)) {
                    matchedTemplate = template;
                    break;
                }
            }
            // split takes a regex; the backslash makes a one-character separator such as "|" or
            // "." literal.
            identifier="\\"+identifier;//分隔符
            String[] parms=input.split(identifier);

            // split drops trailing empty strings, so "a,b,c," gives 3 fields and still fits a
            // template length of 4; the dropped empty last field is put back, as a position may
            // point at it.
            if(matchedTemplate!=null && (matchedTemplate.getLength()==parms.length || matchedTemplate.getLength()==parms.length+1)){
                if(parms.length<matchedTemplate.getLength()){
                    parms=Arrays.copyOf(parms,matchedTemplate.getLength());
                    parms[parms.length-1]="";
                }
                invoice=new Invoice();
                //从指定的位置开始取出发票信息
                invoice.setInvoiceCode(parms[matchedTemplate.getCode_Pos()]);
                invoice.setInvoiceNumber(parms[matchedTemplate.getNum_Pos()]);
                try {
                    invoice.setMoney(Float.parseFloat(parms[matchedTemplate.getMoney_Pos()]));
                } catch (NumberFormatException e) {
                    return null; //金额不是数字，不是发票
                }
                invoice.setInvoiceDate(parms[matchedTemplate.getDate_Pos()]);
                invoice.setCheckNumber(parms[matchedTemplate.getCheck_Pos()]);
            }
        }
        return invoice;
    }


    //判断发票是否已录入
    public static boolean isAlreadyIn(Invoice newInvoice, List<Invoice> invoices){
        // Duplicates are found by invoice code and number together (a batch shares one code); a
        // null or empty list means not yet entered.
        boolean isAlreadyIn=false;
        if(invoices!=null && invoices.size()>0){
            String code=newInvoice.getInvoiceCode();
            for(Invoice invoice:invoices){
                String existCode=invoice.getInvoiceCode();
                if(existCode.equals(code) && invoice.getInvoiceNumber().equals(newInvoice.getInvoiceNumber())){
                    isAlreadyIn=true;
                    break;
                }
            }
        }
        return isAlreadyIn;
    }

}
