// Stand-in for the channel SDK's order, handed to the payment listener.
package cn.uc.gamesdk.open;

public class OrderInfo {
}
