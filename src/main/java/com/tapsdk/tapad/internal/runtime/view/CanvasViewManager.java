/*
 * Turns string style properties into calls on a CanvasView. Properties prefixed "var_" set a
 * numeric variable, and properties prefixed "animate_" animate one. Other property names add a
 * drawing or clearing command built from comma-separated fields. Every parse path catches its own
 * exceptions, so malformed input is dropped without changing the view. updateProps does nothing,
 * so all canvas content arrives through setStyle.
 */
package com.tapsdk.tapad.internal.runtime.view;

import android.content.Context;
import android.graphics.Color;

/**
 * CanvasViewManager - Canvas 混合渲染组件
 * <p>
 * 描述: 混合渲染 Canvas，支持绘图操作和动画
 * <p>
 * 核心功能:
 * - Path 绘制：填充矩形、描边和填充圆弧
 * - 裁剪：ClearRect、ClearCircle、ClearStrokeArc（用于从遮罩层中裁剪出可视区域）
 * - 变量插值动画：数字变量驱动的形状路径
 */
public class CanvasViewManager extends BaseViewManager<CanvasView, CanvasViewProps> {

    @SuppressWarnings("unused")
    private static final String TAG = "CanvasViewManager";

    @Override
    public String getName() {
        return "Canvas";
    }

    @Override
    public int getViewType() {
        return 6;
    }

    @Override
    public Class<CanvasViewProps> getPropsClass() {
        return CanvasViewProps.class;
    }

    @Override
    public CanvasView createView(Context context, String viewId) {
        return new CanvasView(context);
    }

    @Override
    public void setStyle(CanvasView view, String property, String value) {
        // A null property or value is a no-op, so no variable changes and no command is added.
        if (property == null || value == null) return;

        // ===== 动态变量 =====
        if (property.startsWith("var_")) {
            // Strips the 4-character "var_" prefix, so "var_progress" sets the variable
            // "progress".
            String name = property.substring(4);
            try {
                // A non-numeric value throws here and is caught below, leaving the variable as it
                // was.
                float val = Float.parseFloat(value);
                view.setVariable(name, val);
            } catch (NumberFormatException e) {
            }
            return;
        }

        // ===== 动画变量 =====
        if (property.startsWith("animate_")) {
            // Strips the 8-character "animate_" prefix.
            String name = property.substring(8);
            try {
                // 格式: "fromValue,toValue,duration,easing" 或 "toValue,duration,easing"（从当前值开始）
                String[] parts = value.split(",");
                // Four or more fields select the explicit-start form, and fields after the fourth
                // are ignored. For example, "0,360,1000,ease" jumps the variable to 0 and then
                // animates it to 360. All numbers are parsed before setVariable, so a bad field
                // changes nothing.
                if (parts.length >= 4) {
                    float from = Float.parseFloat(parts[0]);
                    float to = Float.parseFloat(parts[1]);
                    int duration = Integer.parseInt(parts[2]);
                    String easing = parts[3];
                    // 先设置起始值，再动画到目标值
                    view.setVariable(name, from);
                    view.animateVariable(name, to, duration, easing);
                } else {
                    // 只动画到目标值，从当前值开始
                    float to = Float.parseFloat(parts[0]);
                    // Missing fields fall back to defaults, so "90" animates to 90 with duration
                    // 300 and easing "linear". An empty value fails in parseFloat and is dropped.
                    int duration = parts.length > 1 ? Integer.parseInt(parts[1]) : 300;
                    String easing = parts.length > 2 ? parts[2] : "linear";
                    view.animateVariable(name, to, duration, easing);
                }
            } catch (Exception e) {
            }
            return;
        }

        // ===== 绘图命令 =====
        switch (property) {
            // Each drawing case needs at least as many comma-separated fields as its format lists.
            // Too few fields throw ArrayIndexOutOfBoundsException, which the local catch swallows,
            // so the command is simply not added. Extra fields are ignored, and property names not
            // listed in this switch do nothing.
            case "clearRect":
                // 格式: "x,y,width,height" - 添加矩形裁剪
                try {
                    String[] parts = value.split(",");
                    view.addClearRect(
                            Float.parseFloat(parts[0]), Float.parseFloat(parts[1]),
                            Float.parseFloat(parts[2]), Float.parseFloat(parts[3])
                    );
                } catch (Exception e) {
                }
                break;

            case "clearCircle":
                // 格式: "cx,cy,radius" - 添加圆形裁剪
                try {
                    String[] parts = value.split(",");
                    view.addClearCircle(
                            Float.parseFloat(parts[0]), Float.parseFloat(parts[1]),
                            Float.parseFloat(parts[2])
                    );
                } catch (Exception e) {
                }
                break;

            case "clearStrokeArc":
                // 格式: "cx,cy,radius,startAngle,sweepAngle,strokeWidth" - 像路径一样裁剪环形
                try {
                    String[] parts = value.split(",");
                    // Only the two angle fields go through parseFloatValue, so they may be
                    // "var:name" references. The other fields must be plain numbers.
                    view.addClearStrokeArc(
                            Float.parseFloat(parts[0]), Float.parseFloat(parts[1]),
                            Float.parseFloat(parts[2]),
                            parseFloatValue(parts[3]), parseFloatValue(parts[4]),
                            Float.parseFloat(parts[5])
                    );
                } catch (Exception e) {
                }
                break;

            case "fillRect":
                // 格式: "x,y,width,height,color"
                try {
                    String[] parts = value.split(",");
                    // Colors are split out before parsing, so a color string cannot itself contain
                    // commas. An unparseable color becomes white instead of dropping the
                    // rectangle.
                    view.addFillRect(
                            Float.parseFloat(parts[0]), Float.parseFloat(parts[1]),
                            Float.parseFloat(parts[2]), Float.parseFloat(parts[3]),
                            parseCanvasColor(parts[4])
                    );
                } catch (Exception e) {
                }
                break;

            case "fillTriangle":
                // 格式: "x1,y1,x2,y2,x3,y3,color"
                try {
                    String[] parts = value.split(",");
                    view.addFillTriangle(
                            Float.parseFloat(parts[0]), Float.parseFloat(parts[1]),
                            Float.parseFloat(parts[2]), Float.parseFloat(parts[3]),
                            Float.parseFloat(parts[4]), Float.parseFloat(parts[5]),
                            parseCanvasColor(parts[6])
                    );
                } catch (Exception e) {
                }
                break;

            case "strokeArc":
                // 格式: "cx,cy,radius,startAngle,sweepAngle,color,strokeWidth"
                // 角度可以是固定数字或变量名
                try {
                    String[] parts = value.split(",");
                    view.addStrokeArc(
                            Float.parseFloat(parts[0]), Float.parseFloat(parts[1]),
                            Float.parseFloat(parts[2]),
                            parseFloatValue(parts[3]), parseFloatValue(parts[4]),
                            parseCanvasColor(parts[5]),
                            Float.parseFloat(parts[6])
                    );
                } catch (Exception e) {
                }
                break;

            case "fillArc":
                // 格式: "cx,cy,radius,startAngle,sweepAngle,color"
                try {
                    String[] parts = value.split(",");
                    view.addFillArc(
                            Float.parseFloat(parts[0]), Float.parseFloat(parts[1]),
                            Float.parseFloat(parts[2]),
                            Float.parseFloat(parts[3]), Float.parseFloat(parts[4]),
                            parseCanvasColor(parts[5])
                    );
                } catch (Exception e) {
                }
                break;

            case "fillArcVar":
                // 格式: "cx,cy,radius,startAngleVar,sweepAngleVar,color"
                try {
                    String[] parts = value.split(",");
                    // The angle fields are passed as raw variable names. Unlike parseFloatValue,
                    // there is no "var:" prefix and no trimming, so spaces around the names stay
                    // in them.
                    view.addFillArcVar(
                            Float.parseFloat(parts[0]), Float.parseFloat(parts[1]),
                            Float.parseFloat(parts[2]),
                            parts[3], parts[4],  // 变量名
                            parseCanvasColor(parts[5])
                    );
                } catch (Exception e) {
                }
                break;

            case "clearCommands":
                // The value is not inspected, so any non-null value triggers this.
                view.clearCommands();
                break;
        }
    }

    /**
     * Canvas props are ignored, and content is driven only by setStyle commands.
     */
    @Override
    public void updateProps(CanvasView view, CanvasViewProps props) {
    }

    private int parseCanvasColor(String s) {
        // A null or empty string gives white rather than failing the whole command.
        if (s == null || s.isEmpty()) return Color.WHITE;
        try {
            // Color.parseColor throws IllegalArgumentException for unknown formats, and that case
            // also yields white.
            return Color.parseColor(s.trim());
        } catch (Exception e) {
            return Color.WHITE;
        }
    }

    /**
     * Examples: "var:sweep*60" becomes variable("sweep", 60), "var:sweep" becomes
     * variable("sweep"), and " 45 " becomes literal 45. multIdx > 0 requires a non-empty name, so
     * "var:*60" keeps "*60" as the whole variable name. A bad multiplier or literal throws to the
     * caller's catch, which drops the entire command.
     */
    private CanvasView.FloatValue parseFloatValue(String s) {
        s = s.trim();
        if (s.startsWith("var:")) {
            String varPart = s.substring(4);
            // 检查可选的乘数: "name*60"
            int multIdx = varPart.indexOf('*');
            if (multIdx > 0) {
                String varName = varPart.substring(0, multIdx).trim();
                float mult = Float.parseFloat(varPart.substring(multIdx + 1).trim());
                return CanvasView.FloatValue.variable(varName, mult);
            }
            return CanvasView.FloatValue.variable(varPart);
        }
        return CanvasView.FloatValue.literal(Float.parseFloat(s));
    }

}
