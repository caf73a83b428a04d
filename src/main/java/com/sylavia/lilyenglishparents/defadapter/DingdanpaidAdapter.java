/*
 * Binds paid order beans to rows of an order list and opens an order detail screen from each row.
 * getView reuses recycled rows through a ViewHolder tag and fills in class name, order number, pay
 * time, creation time, amount and order type. It then attaches two click listeners, one on a
 * button and one on the row's detail area. Both start DingdanPaidDetailActivity with the same
 * extras and pass the clicked view to SensorsDataAutoTrackHelper. SetData swaps the backing list
 * and triggers a redraw.
 */
package com.sylavia.lilyenglishparents.defadapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.baby_performance.DingdanPaidDetailActivity;
import com.sylavia.lilyenglishparents.entity.Paiddingdan;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.math.BigDecimal;
import java.util.List;

public class DingdanpaidAdapter extends BaseAdapter {

    private Context mContent;
    /**
     * Rows, counts and click targets are all read from this list by position when they are needed.
     */
    private List<Paiddingdan.PaidBean> body = null;

    public DingdanpaidAdapter(Context mContent, List<Paiddingdan.PaidBean> body) {
        this.mContent = mContent;
        this.body = body;
    }

    public int getCount() {
        return body.size();
    }

    public Object getItem(int position) {
        return body.get(position);
    }

    public long getItemId(int position) {
        // The position is used as the id, so an id names a slot rather than an order.
        return position;
    }

    /**
     * An old list other than the new one is cleared before the new one replaces it; the list the
     * adapter already holds, passed again, keeps its rows.
     */
    public void SetData(List<Paiddingdan.PaidBean> body) {
        if (this.body != body) {
            this.body.clear();
        }
        this.body = body;
        this.notifyDataSetChanged();
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Inflate and look up child views only when no recycled row is given; the holder in the
        // tag serves later binds of the same view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContent).inflate(R.layout.item_dingdan_paid, null);
            holder.className = (TextView) convertView.findViewById(R.id.class_name);
            holder.dingdan_id = (TextView) convertView.findViewById(R.id.dingdan_id);
            holder.topay = (Button) convertView.findViewById(R.id.todetail);
            holder.dingdan_time = (TextView) convertView.findViewById(R.id.dingdan_time);
            holder.paid_time = (TextView) convertView.findViewById(R.id.paid_time);
            holder.money = (TextView) convertView.findViewById(R.id.money);
            holder.paiddetail = (RelativeLayout) convertView.findViewById(R.id.paid_detail);
            holder.dingdan_type = (TextView) convertView.findViewById(R.id.dingdan_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null or empty class name shows a fixed placeholder instead of the bean's value.
        String datas = (String) body.get(position).getClassName();
        if (datas != null && !datas.equals("")) {
            holder.className.setText("" + body.get(position).getClassName());
        } else {
            holder.className.setText("暂无班级");
        }
        // Prefixing an empty string turns each value into text whatever its type, so a null value
        // appears as the word null.
        holder.dingdan_id.setText("" + body.get(position).getOrderSn());
        holder.paid_time.setText("" + body.get(position).getPayTime());
        holder.dingdan_time.setText("" + body.get(position).getCreateTime());
        // The fee is an integer in hundredths, divided exactly by 100 for display: 12345 becomes
        // 123.45, 1000 becomes 10.
        String money = body.get(position).getPayFee() + "";
        Long moneya = Long.valueOf(money);
        BigDecimal bdPrice = BigDecimal.valueOf(moneya);
        String moneys = bdPrice.divide(new BigDecimal(100)).toString();
        holder.money.setText(moneys + "元");
        // A null or unrecognized order type falls through to the last label, because the constant
        // is on the left of equals.
        if ("PAY_SIGN_UP".equals(body.get(position).getOrderType())) {
            holder.dingdan_type.setText("预报名收款订单");
        } else if ("PAY_INCIDENTAL_FEE".equals(body.get(position).getOrderType())) {
            holder.dingdan_type.setText("缴杂费订单");
        } else {
            holder.dingdan_type.setText("缴学费订单");
        }

        // Listeners are set again on every bind and replace those from the row's earlier use, so a
        // recycled row opens the order now at its position. The listeners capture position and
        // holder from this call.
        holder.topay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContent, DingdanPaidDetailActivity.class);
                intent.putExtra("orderSn", body.get(position).getOrderSn());
                intent.putExtra("orderid", body.get(position).getOrderid());
                // The class name extra is read from the displayed text when the row is clicked, so
                // it carries the placeholder when the bean has no class name.
                intent.putExtra("classname", "" + holder.className.getText().toString());
                intent.putExtra("ordertype", "" + body.get(position).getOrderType());
                intent.putExtra("createtime", "" + body.get(position).getCreateTime());
                mContent.startActivity(intent);
                // The tracking call runs after the detail screen has been started.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // The detail area repeats the button's action with the same five extras, so tapping either
        // part opens the same order.
        holder.paiddetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContent, DingdanPaidDetailActivity.class);
                intent.putExtra("orderSn", body.get(position).getOrderSn());
                intent.putExtra("orderid", body.get(position).getOrderid());
                intent.putExtra("classname", "" + holder.className.getText().toString());
                intent.putExtra("ordertype", "" + body.get(position).getOrderType());
                intent.putExtra("createtime", "" + body.get(position).getCreateTime());
                mContent.startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        return convertView;
    }

    static class ViewHolder {
        TextView className;
        TextView paid_time;
        TextView dingdan_time;
        TextView dingdan_id;
        TextView money;
        TextView dingdan_type;
        Button topay;
        RelativeLayout paiddetail;
    }

}
