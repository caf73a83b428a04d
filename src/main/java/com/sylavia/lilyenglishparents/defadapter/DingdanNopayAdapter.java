/*
 * Binds a list of unpaid order beans to rows of an order list. getView inflates a row only when no
 * recycled view is given, keeps its child views in a ViewHolder stored as the view tag, and fills
 * in class name, payment deadline, creation time, amount, order number and order type from the
 * bean at that position. SetData swaps the backing list and asks the list to redraw.
 */
package com.sylavia.lilyenglishparents.defadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.entity.Nopay;

import java.math.BigDecimal;
import java.util.List;

public class DingdanNopayAdapter extends BaseAdapter {


    private Context mContent;
    /**
     * Every count, item and row is read from this list by position, so the rows follow its current
     * contents.
     */
    private List<Nopay.NopayBean> body = null;

    public DingdanNopayAdapter(Context mContent, List<Nopay.NopayBean> body) {

        this.mContent = mContent;
        this.body = body;
    }

    public DingdanNopayAdapter(OnitemgetId onitemgetId) {
        this.onitemgetId = onitemgetId;
    }

    public int getCount() {
        return body.size();
    }

    public Object getItem(int position) {
        return body.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot, not a particular order.
        return position;
    }

    /**
     * body is replaced by the caller's list after the old one is cleared, unless the caller passes
     * the list the adapter already holds, which keeps its rows.
     */
    public void SetData(List<Nopay.NopayBean> body) {
        if (this.body != body) {
            this.body.clear();
        }
        this.body = body;
        this.notifyDataSetChanged();
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A null convertView means there is no recycled row: inflate one and look up its children
        // once, so later binds of that view skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContent).inflate(R.layout.item_dingdan_nopay, null);
            holder.className = (TextView) convertView.findViewById(R.id.class_name);
            holder.dingdanType = (TextView) convertView.findViewById(R.id.dingdan_type);
            holder.dingdan_id = (TextView) convertView.findViewById(R.id.dingdan_id);
            holder.topay = (TextView) convertView.findViewById(R.id.topay);
            holder.dingdan_time = (TextView) convertView.findViewById(R.id.dingdan_time);
            holder.paid_time = (TextView) convertView.findViewById(R.id.paid_time);
            holder.money = (TextView) convertView.findViewById(R.id.money);
            holder.bigtopay = (RelativeLayout) convertView.findViewById(R.id.big_topay);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String datas = body.get(position).getClassName();
        // A null or empty class name shows a fixed placeholder text, so a recycled row never keeps
        // the previous row's class name.
        if (datas != null && !datas.equals("")) {
            holder.className.setText("" + body.get(position).getClassName());
        } else {
            holder.className.setText("暂无班级");
        }

        holder.paid_time.setText(body.get(position).getExpireTime());//缴费截止时间
        holder.dingdan_time.setText(body.get(position).getCreateTime());//下单时间
        // The fee is an integer in hundredths. It is turned into a string, parsed to a long and
        // divided by 100 exactly, which needs no rounding. For example, 12345 shows as 123.45, 500
        // as 5 and 50 as 0.5, because the quotient keeps only the decimals it needs.
        String money = body.get(position).getPayFee() + "";
        Long moneya = Long.valueOf(money);
        BigDecimal bdPrice = BigDecimal.valueOf(moneya);
        String moneys = bdPrice.divide(new BigDecimal(100)).toString();
        holder.money.setText(moneys + "元");
        holder.dingdan_id.setText(body.get(position).getOrderSn());
        // The constant is on the left, so a null order type doesn't throw. Null and any
        // unrecognized code both get the last label.
        if ("PAY_SIGN_UP".equals(body.get(position).getOrderType())) {
            holder.dingdanType.setText("预报名收款订单");
        } else if ("PAY_INCIDENTAL_FEE".equals(body.get(position).getOrderType())) {
            holder.dingdanType.setText("缴杂费订单");
        } else {
            holder.dingdanType.setText("缴学费订单");
        }


        return convertView;
    }

    static class ViewHolder {
        TextView className;
        TextView paid_time;
        TextView dingdanType;
        TextView dingdan_time;
        TextView dingdan_id;
        TextView money;
        TextView topay;
        RelativeLayout bigtopay;
    }

    private OnitemgetId onitemgetId;

    public interface OnitemgetId {
        void OnitemClickId(String id);
    }

}
